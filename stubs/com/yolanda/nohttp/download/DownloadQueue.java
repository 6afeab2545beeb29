/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Connections;
import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Downloads files on background threads into "name.nohttp" next to the target, renamed to the
 * target when complete; listener callbacks are delivered on the Android main thread.
 */
public class DownloadQueue {

    private static final String TEMP_SUFFIX = ".nohttp";

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<DownloadRequest> pending = Collections.synchronizedSet(new HashSet<DownloadRequest>());

    public DownloadQueue(int threadPoolSize) {
        executor = Connections.newExecutor(threadPoolSize, "NoHttp-Download");
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    pending.remove(request);
                }
            }
        });
    }

    public void cancelAll() {
        synchronized (pending) {
            for (DownloadRequest request : pending) {
                request.cancel();
            }
        }
    }

    public void stop() {
        cancelAll();
        executor.shutdown();
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        File folder = new File(request.getFileDir());
        final File target = new File(folder, request.getFileName());
        File temp = new File(folder, request.getFileName() + TEMP_SUFFIX);
        HttpURLConnection connection = null;
        try {
            if (request.isCanceled()) {
                postCancel(what, listener);
                return;
            }
            if (target.exists()) {
                if (!request.isDeleteOld()) {
                    final long size = target.length();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, 100, size);
                            listener.onFinish(what, target.getAbsolutePath());
                        }
                    });
                    return;
                }
                target.delete();
            }
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create folder " + folder);
            }
            long rangeSize = 0;
            if (request.isRange() && temp.exists()) {
                rangeSize = temp.length();
            } else if (temp.exists()) {
                temp.delete();
            }

            Map<String, String> headers = new LinkedHashMap<String, String>(request.getHeaders());
            if (rangeSize > 0) {
                headers.put("Range", "bytes=" + rangeSize + "-");
            }
            connection = Connections.open(request.url(), request.getRequestMethod(), headers);
            int code = connection.getResponseCode();
            if (code == 416 && rangeSize > 0) {
                // The saved part does not fit the file on the server any more: start over.
                connection.disconnect();
                temp.delete();
                rangeSize = 0;
                connection = Connections.open(request.url(), request.getRequestMethod(), request.getHeaders());
                code = connection.getResponseCode();
            }
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " for " + request.url());
            }
            final boolean resume = code == 206 && rangeSize > 0;
            if (!resume) {
                rangeSize = 0;
            }
            final Headers responseHeaders = Headers.from(connection);
            long contentLength = responseHeaders.getContentLength();
            final long allCount = contentLength >= 0 ? rangeSize + contentLength : 0;
            final long startSize = rangeSize;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, resume, startSize, responseHeaders, allCount);
                }
            });

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, resume);
            long done = rangeSize;
            int lastProgress = -1;
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    final int progress = allCount > 0 ? (int) Math.min(100, done * 100 / allCount) : 0;
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, allCount);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (request.isCanceled()) {
                if (!request.isRange()) {
                    temp.delete();
                }
                postCancel(what, listener);
                return;
            }
            if (allCount > 0 && done < allCount) {
                throw new IOException("Download ended after " + done + " of " + allCount + " bytes");
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(what, 100, allCount);
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            if (!request.isRange()) {
                temp.delete();
            }
            if (request.isCanceled()) {
                postCancel(what, listener);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadError(what, e);
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postCancel(final int what, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }

    private void post(final Runnable runnable) {
        mainHandler.post(runnable);
    }
}
