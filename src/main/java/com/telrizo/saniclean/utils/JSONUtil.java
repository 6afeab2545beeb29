/*
 * org.json helpers: putJson logs and swallows the JSONException from put, and getStringFromJson
 * gives "" for a missing key.
 */
package com.telrizo.saniclean.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    public static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getStringFromJson(JSONObject json, String key) {
        return json.optString(key, "");
    }
}
