/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/** Progress of one download; every call arrives on the Android main thread. */
public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume   the download continues a partly downloaded file.
     * @param rangeSize  bytes already on disk before this transfer.
     * @param allCount   full file size, or 0 when the server does not say.
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** @param progress percentage 0..100; @param fileCount full file size, or 0 when unknown. */
    void onProgress(int what, int progress, long fileCount);

    /** @param filePath absolute path of the finished file. */
    void onFinish(int what, String filePath);

    void onCancel(int what);
}
