/*
 * Loads a properties file from assets into a String map and reads a few settings from
 * ly_developer_config.properties. Each getter re-reads and re-parses the file on every call. A
 * null context or an unreadable file gives null for the map and channel getters and false for the
 * boolean flags.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AssetsUtils {

    /**
     * 读取assets文件夹内指定的properties配置信息
     */
    public static Map<String,String> getAssetPropConfig(Context context, String fileName) {
        // Any failure, such as a missing file or a malformed escape, returns null rather than an
        // empty map. The finally block closes the reader on both paths.
        Reader reader = null;
        Map<String, String> resultMap = null;
        try {
            // The Reader overload of Properties.load decodes the file as UTF-8, so non-ASCII
            // values survive.
            Properties properties = new Properties();
            //使用InputStream得到.properties的文件流
            reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            // 把properties文件加载到Properties对象中
            properties.load(reader);

            Set<Map.Entry<Object, Object>> entries = properties.entrySet();
            resultMap = new HashMap<>();
            for(Map.Entry<Object,Object> entry : entries){
                String key = null;
                if(entry.getKey()!=null)
                    key = entry.getKey().toString().trim();
                String value = null;
                if(entry.getValue()!=null)
                    value = entry.getValue().toString().trim();

                // Keys are unique in Properties, but two keys that differ only in surrounding
                // whitespace collide after trimming. Only the first one met in hash iteration
                // order is kept.
                if(!resultMap.containsKey(key))
                    resultMap.put(key,value);

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resultMap;
    }


    /**
     * Returns null when the context is null, the file can't be read, or channelSortId is absent.
     */
    public static String getChannelSortId(Context context){
        String channel = null;
        if(context == null)
            return null;
        Map<String,String> config = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        if(config!=null){
            channel = config.get("channelSortId");
        }
        return channel;
    }
    @Deprecated
    public static boolean getIsGrayVersion(Context context){
        boolean isGrayVersion = false;
        if(context == null)
            return false;
        Map<String,String> config = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        if(config!=null){
            String grayVersionValue = config.get("isGrayVersion");
            if("true".equals(grayVersionValue)){//灰度版本
                isGrayVersion = true;
            }else {//非灰度版本
                isGrayVersion = false;
            }
        }
        return isGrayVersion;
    }

    /**
     * Returns the whole config map unfiltered, or null.
     */
    public static Map<String,String> getPrivacyParams(Context context){
        if(context == null)
            return null;
        return AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
    }


    /**
     * True only when openEdition is exactly "true"; any other value, or a missing file, gives
     * false.
     */
    public static boolean getOpenEdition(Context context) {
        boolean openEdition = false;
        if(context == null)
            return openEdition;
        Map<String,String> config = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        if(config!=null){
            String openEditionValue = config.get("openEdition");
            if("true".equals(openEditionValue)){//个人信息版本
                openEdition = true;
            }else {//隐私版本
                openEdition = false;
            }
        }

        return openEdition;
    }
}
