/*
 * Reads a possibly private field through reflection; getDeclaredField searches only the named
 * class itself, not its superclasses.
 */
package com.jaltania.android.common;

import java.lang.reflect.Field;

public class Reflection {

    /**
     * 读取类的字段值；静态字段时 obj 为 null
     */
    public static Object getStaticField(String className, String fieldName, Object obj) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }
}
