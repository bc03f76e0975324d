/*
 * Turns raw strings into a String, an Integer or a Timestamp, chosen by ParamType. A value is put
 * into a map only when that conversion gives a non-null result.
 */
package com.jaltania.sdk.common.params;

import com.jaltania.sdk.common.SdkUtility;

import java.sql.Timestamp;
import java.util.HashMap;

public class ParamUtil {
    public enum ParamType {
        STRING,
        INT,
        TIMESTAMP,
    }


    public static Object GetStringData(ParamType paramType,String data)
    {
        try {
            if(data == null || data.length() == 0) return null;
            switch (paramType)
            {
                case STRING:
                    return data;
                case INT:
                    // Parsed as a double and then cast, so "3.9" gives 3, "1e2" gives 100, and
                    // values outside int range clamp to the int limits.
                    double d = Double.parseDouble(data);
                    return (int)d;
                case TIMESTAMP:
                {
                    // The string is read as epoch milliseconds, so a fractional value such as
                    // "1.5" throws and yields null.
                    long l = Long.parseLong(data);
                    return new Timestamp(l);
                }
            }
            SdkUtility.DebugWarring("GetStringData paramType is not find!"+paramType);
        } catch (Exception ex) {
            SdkUtility.DebugWarring("GetStringData error:"+ex.getMessage());
        }
        // Null means empty input, a parse failure or an unmatched type.
        return null;
    }

    public static boolean TryPutHashMap(HashMap<String, Object> hash_map, ParamType paramType, String key, String data)
    {
        if(key == null || data == null || hash_map == null) return false;
        // If conversion fails, the map is left untouched, including any existing value under the
        // key.
        Object obj = GetStringData(paramType,  data);
        if(obj != null) {
            hash_map.put(key, obj);
            return true;
        }
        return false;
    }
}
