/*
 * Converts in both directions between an ordered set of strings and a JSON object of the form
 * {"Items":[...]}.
 */
package com.jaltania.sdk.jiguang;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static Set<String> jsonToSet(String jsonStr) {
        // LinkedHashSet keeps array order and drops duplicates, so ["a","b","a"] becomes {a, b}.
        Set<String> dataSet = new LinkedHashSet<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("Items");
            for (int i = 0; i < jsonArray.length(); i++) {
                dataSet.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataSet;
    }

    public static String setToJson(Set<String> dataSet) {
        // A null or empty set gives null, not an object with an empty array.
        if (dataSet == null || dataSet.size() == 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String data : dataSet) {
            jsonArray.put(data);
        }
        try {
            jsonObject.put("Items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
