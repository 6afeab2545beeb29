/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request. Parameters go into the query string for GET/DELETE/HEAD, into a
 * form body for POST/PUT, and into a multipart/form-data body when a file is added.
 */
public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    /** Adds a text parameter (null is sent as an empty string). */
    public Request<T> add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
        return this;
    }

    /** Adds a file part; the request is then sent as multipart/form-data. */
    public Request<T> add(String key, FileBinary binary) {
        if (binary != null) {
            params.add(new AbstractMap.SimpleEntry<String, Object>(key, binary));
        }
        return this;
    }

    public Request<T> addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** Parameters in the order added; values are String or FileBinary. */
    public List<Map.Entry<String, Object>> getParams() {
        return Collections.unmodifiableList(params);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public boolean hasBinary() {
        for (Map.Entry<String, Object> entry : params) {
            if (entry.getValue() instanceof FileBinary) {
                return true;
            }
        }
        return false;
    }

    /** Stops the request: no onSucceed/onFailed is delivered afterwards, onFinish still is. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the raw body into the result type. */
    protected abstract T parseResponse(Headers headers, byte[] body) throws Exception;
}
