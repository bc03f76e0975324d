/*
 * Finds resource ids by name and type in the context's own package through
 * Resources.getIdentifier, so callers refer to resources only by name. Each public method fixes
 * the type string, and an unknown name yields 0.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * description：按名称查找资源 id
 */
public class GetResUtils {

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static String getString(Context context, String name) {
        // If the name is unknown, the id is 0, and context.getString throws
        // Resources.NotFoundException instead of returning text.
        return context.getString(getStringId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }
}
