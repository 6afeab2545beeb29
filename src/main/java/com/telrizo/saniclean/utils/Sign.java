/*
 * Signs request parameters by sorting the keys, joining them as key=value pairs with '&' and
 * hashing that text with MD5Util.
 */
package com.telrizo.saniclean.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Request signature: MD5 over the parameters sorted by name, as "k1=v1&k2=v2...".
 */
public class Sign {

    public static String getSignCode(Context context, JSONObject params) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Sorting makes the signature independent of the JSONObject's key order: {b:2,a:1} always
        // signs "a=1&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go in unencoded, exactly as optString renders them.
            sb.append(key).append('=').append(params.optString(key));
        }
        return MD5Util.MD5(sb.toString());
    }
}
