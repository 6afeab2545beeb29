/*
 * Downloads one URL into its cache file on PreloadManager's executor. executeOn queues the task at
 * most once at a time, and cancel may flag it from any thread. run skips the work when the task is
 * cancelled or the final file already exists. Otherwise it streams into a temporary file, renames
 * it on success and asks the manager to trim the cache. The queued flag is cleared in a finally
 * block, so the same task can be queued again after pausePreload and resumePreload.
 */
package com.telrizo.saniclean.views.videoplayer.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Downloads one video into the cache: first into a ".tmp" file, renamed when complete, so a
 * half-downloaded file is never played.
 */
class PreloadTask implements Runnable {

    private static final int TIMEOUT_MS = 15000;

    private final String mRawUrl;
    private final int mPosition;
    private final File mCacheFile;
    private final PreloadManager mManager;
    /** True from executeOn until the run ends. */
    private volatile boolean mIsQueued;
    /**
     * Written by cancel on other threads and read between block reads on the worker; volatile
     * makes each write visible to the loop.
     */
    private volatile boolean mIsCanceled;

    PreloadTask(String rawUrl, int position, File cacheFile, PreloadManager manager) {
        mRawUrl = rawUrl;
        mPosition = position;
        mCacheFile = cacheFile;
        mManager = manager;
    }

    int getPosition() {
        return mPosition;
    }

    File getCacheFile() {
        return mCacheFile;
    }

    /** Queues the download unless it is queued or running already. */
    synchronized void executeOn(ExecutorService executorService) {
        // Clearing the flag lets a task cancelled by a pause run again. If it is still queued,
        // that pending run sees the cleared flag and downloads.
        mIsCanceled = false;
        if (mIsQueued) {
            return;
        }
        mIsQueued = true;
        executorService.submit(this);
    }

    /** Stops the download (a queued one is skipped, a running one stops at its next block). */
    void cancel() {
        mIsCanceled = true;
    }

    @Override
    public void run() {
        try {
            // The flags are checked again here because cancel, or another task writing the same
            // file, may have happened while the task waited in the queue.
            if (!mIsCanceled && !mCacheFile.isFile()) {
                download();
            }
        } finally {
            synchronized (this) {
                mIsQueued = false;
            }
        }
    }

    private void download() {
        File dir = mManager.getCacheDir();
        // The cache directory is created lazily; if it can't be made, nothing is downloaded.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File tmp = new File(dir, mCacheFile.getName() + ".tmp");
        HttpURLConnection connection = null;
        boolean complete = false;
        try {
            connection = (HttpURLConnection) new URL(mRawUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 is abandoned, and the finally block deletes any leftover
            // temp file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // getContentLength is -1 when the server sends no length, which the completeness check
            // below accepts.
            long expected = connection.getContentLength();
            long total = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (!mIsCanceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                out.close();
                in.close();
            }
            // E.g. with expected 5,000,000 bytes but 3,200,000 read before a cancel, the file is
            // not complete and the temp file is deleted. With an unknown length, any non-empty
            // body counts.
            complete = !mIsCanceled && total > 0 && (expected < 0 || total == expected);
            if (complete) {
                // A failed rename also counts as incomplete, so the temp file is removed.
                complete = tmp.renameTo(mCacheFile);
            }
        } catch (Exception e) {
            complete = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (!complete) {
                tmp.delete();
            }
        }
        if (complete) {
            // Trimming runs only after a file was actually added.
            mManager.trimCache();
        }
    }
}
