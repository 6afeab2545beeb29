package com.telrizo.saniclean.utils;

import com.google.gson.Gson;

/**
 * Parses a reply into its bean; null when the text is not JSON of that shape.
 */
public class GSONUtil<T> {

    private static final Gson gson = new Gson();

    public T JsonStrToObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
