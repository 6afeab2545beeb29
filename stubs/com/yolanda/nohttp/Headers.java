/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Response headers of an HTTP exchange (names compared without case). */
public class Headers {

    private final Map<String, List<String>> values = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    private int responseCode = -1;

    public Headers() {
    }

    /** Copies status code and header fields of a connection that has been answered. */
    public static Headers from(HttpURLConnection connection) {
        Headers headers = new Headers();
        try {
            headers.responseCode = connection.getResponseCode();
        } catch (Exception ignored) {
        }
        Map<String, List<String>> fields = connection.getHeaderFields();
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.values.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
                }
            }
        }
        return headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Set<String> names() {
        return Collections.unmodifiableSet(values.keySet());
    }

    public List<String> getValues(String name) {
        List<String> list = values.get(name);
        return list == null ? Collections.<String>emptyList() : Collections.unmodifiableList(list);
    }

    /** First value of the header, or null. */
    public String getValue(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    /** Content-Length, or -1 when absent or unreadable. */
    public long getContentLength() {
        String value = getValue("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "Headers{code=" + responseCode + ", " + values + "}";
    }
}
