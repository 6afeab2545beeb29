/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Connections;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs requests on background threads (HttpURLConnection) and delivers the listener
 * callbacks on the Android main thread: onStart, then onSucceed or onFailed, then onFinish.
 */
public class RequestQueue {

    private static final String CRLF = "\r\n";

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> pending = Collections.synchronizedSet(new HashSet<Request<?>>());

    public RequestQueue(int threadPoolSize) {
        executor = Connections.newExecutor(threadPoolSize, "NoHttp-Request");
    }

    /** Queues the request; what is handed back in every callback. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(what, request, listener);
                } finally {
                    pending.remove(request);
                }
            }
        });
    }

    /** Cancels every request still queued or running. */
    public void cancelAll() {
        synchronized (pending) {
            for (Request<?> request : pending) {
                request.cancel();
            }
        }
    }

    /** Cancels everything and lets the threads end; the queue takes no new requests. */
    public void stop() {
        cancelAll();
        executor.shutdown();
    }

    private <T> void execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(what);
                }
            }
        });
        final Response<T> response = perform(request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    if (!request.isCanceled()) {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                } finally {
                    listener.onFinish(what);
                }
            }
        });
    }

    private <T> Response<T> perform(Request<T> request) {
        long start = System.currentTimeMillis();
        String url = request.url();
        int code = -1;
        Headers headers = null;
        HttpURLConnection connection = null;
        try {
            RequestMethod method = request.getRequestMethod();
            boolean sendsBody = method.allowsBody();
            String query = encodeTextParams(request);
            if (!sendsBody && query.length() > 0) {
                url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
            }
            connection = Connections.open(url, method, request.getHeaders());
            if (sendsBody) {
                connection.setDoOutput(true);
                if (request.hasBinary()) {
                    writeMultipart(connection, request);
                } else {
                    byte[] body = query.getBytes("UTF-8");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            code = connection.getResponseCode();
            headers = Headers.from(connection);
            InputStream in;
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                in = connection.getErrorStream();
            }
            byte[] raw = Connections.readAll(in);
            T result = request.parseResponse(headers, raw);
            Exception failure = null;
            // Unlike NoHttp 1.x, where isSucceed only means no exception and a 4xx or 5xx answer
            // still reaches onSucceed for the listener to check responseCode, this stub turns any
            // status outside 200..299 into an exception, so such answers reach onFailed.
            if (code < 200 || code >= 300) {
                failure = new IOException("HTTP " + code + " " + connection.getResponseMessage() + " for " + url);
            }
            return new Response<T>(url, code, headers, result, failure, System.currentTimeMillis() - start);
        } catch (Exception e) {
            return new Response<T>(url, code, headers, null, e, System.currentTimeMillis() - start);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encodeTextParams(Request<?> request) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : request.getParams()) {
            if (entry.getValue() instanceof String) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    /** Sends the parameters as multipart/form-data with a known length, so upload progress is real. */
    private void writeMultipart(HttpURLConnection connection, Request<?> request) throws IOException {
        String boundary = "NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
        List<Object> pieces = new ArrayList<Object>();
        long total = 0;
        for (Map.Entry<String, Object> entry : request.getParams()) {
            String name = quote(entry.getKey());
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            if (entry.getValue() instanceof FileBinary) {
                FileBinary binary = (FileBinary) entry.getValue();
                head.append("Content-Disposition: form-data; name=\"").append(name)
                        .append("\"; filename=\"").append(quote(binary.getFileName())).append('"').append(CRLF);
                head.append("Content-Type: ").append(binary.getMimeType()).append(CRLF);
                head.append("Content-Transfer-Encoding: binary").append(CRLF).append(CRLF);
                byte[] headBytes = head.toString().getBytes("UTF-8");
                pieces.add(headBytes);
                pieces.add(binary);
                pieces.add(CRLF.getBytes("UTF-8"));
                total += headBytes.length + binary.getLength() + 2;
            } else {
                head.append("Content-Disposition: form-data; name=\"").append(name).append('"').append(CRLF);
                head.append("Content-Type: text/plain; charset=utf-8").append(CRLF).append(CRLF);
                head.append((String) entry.getValue()).append(CRLF);
                byte[] bytes = head.toString().getBytes("UTF-8");
                pieces.add(bytes);
                total += bytes.length;
            }
        }
        byte[] end = ("--" + boundary + "--" + CRLF).getBytes("UTF-8");
        pieces.add(end);
        total += end.length;

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(total);
        OutputStream out = connection.getOutputStream();
        try {
            for (Object piece : pieces) {
                if (piece instanceof FileBinary) {
                    writeBinary(out, (FileBinary) piece, request);
                } else {
                    out.write((byte[]) piece);
                }
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    private void writeBinary(OutputStream out, FileBinary binary, Request<?> request) throws IOException {
        final OnUploadListener listener = binary.getUploadListener();
        final int what = binary.getWhat();
        post(listener, what, Kind.START, 0, null);
        long length = binary.getLength();
        long sent = 0;
        int lastProgress = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(binary.getFile());
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    post(listener, what, Kind.CANCEL, 0, null);
                    post(listener, what, Kind.FINISH, 0, null);
                    throw new IOException("Upload canceled");
                }
                out.write(buffer, 0, count);
                sent += count;
                int progress = length > 0 ? (int) (sent * 100 / length) : 100;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(listener, what, Kind.PROGRESS, progress, null);
                }
            }
        } catch (IOException e) {
            if (!request.isCanceled()) {
                post(listener, what, Kind.ERROR, 0, e);
                post(listener, what, Kind.FINISH, 0, null);
            }
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (lastProgress != 100) {
            post(listener, what, Kind.PROGRESS, 100, null);
        }
        post(listener, what, Kind.FINISH, 0, null);
    }

    private enum Kind { START, PROGRESS, ERROR, CANCEL, FINISH }

    private void post(final OnUploadListener listener, final int what, final Kind kind, final int progress, final Exception error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case START:
                        listener.onStart(what);
                        break;
                    case PROGRESS:
                        listener.onProgress(what, progress);
                        break;
                    case ERROR:
                        listener.onError(what, error);
                        break;
                    case CANCEL:
                        listener.onCancel(what);
                        break;
                    default:
                        listener.onFinish(what);
                        break;
                }
            }
        });
    }

    private static String quote(String value) {
        return value == null ? "" : value.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }
}
