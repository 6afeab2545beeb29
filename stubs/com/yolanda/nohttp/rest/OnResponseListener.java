/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.rest;

/** Result of a queued request; every call arrives on the Android main thread. */
public interface OnResponseListener<T> {

    void onStart(int what);

    /** The server answered with a 2xx status. */
    void onSucceed(int what, Response<T> response);

    /** Network error, timeout or a non-2xx status; see response.getException() and responseCode(). */
    void onFailed(int what, Response<T> response);

    /** Always called last, after onSucceed or onFailed. */
    void onFinish(int what);
}
