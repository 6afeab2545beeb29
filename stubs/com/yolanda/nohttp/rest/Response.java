/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

/** Outcome of one request. */
public class Response<T> {

    private final String url;
    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;
    private final long networkMillis;

    public Response(String url, int responseCode, Headers headers, T result, Exception exception, long networkMillis) {
        this.url = url;
        this.responseCode = responseCode;
        this.headers = headers == null ? new Headers() : headers;
        this.result = result;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    /** The parsed body (also for non-2xx answers); null when no answer came. */
    public T get() {
        return result;
    }

    /** HTTP status code, or -1 when no answer came. */
    public int responseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    /** Why the request failed, or null on success. */
    public Exception getException() {
        return exception;
    }

    public boolean isSucceed() {
        return exception == null && responseCode >= 200 && responseCode < 300;
    }

    public String url() {
        return url;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    @Override
    public String toString() {
        return "Response{url=" + url + ", code=" + responseCode
                + (exception != null ? ", exception=" + exception : "")
                + ", millis=" + networkMillis + ", body=" + result + "}";
    }
}
