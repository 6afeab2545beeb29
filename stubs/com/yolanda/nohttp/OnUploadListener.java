/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp;

/** Progress of one uploaded file; every call arrives on the Android main thread. */
public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    /** @param progress percentage 0..100 of the file sent so far. */
    void onProgress(int what, int progress);

    /** Called once the file is sent, or after onError/onCancel. */
    void onFinish(int what);

    void onError(int what, Exception exception);
}
