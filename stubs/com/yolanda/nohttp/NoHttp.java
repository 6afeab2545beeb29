/* Stand-in for the NoHttp library (com.yolanda.nohttp 1.x), not served by any registry: only the members this app calls. */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/** Entry point: global settings and factories for requests and queues. */
public final class NoHttp {

    /** Threads per queue when no count is given. */
    public static final int DEFAULT_THREAD_SIZE = 3;

    private static Context context;
    private static volatile int connectTimeout = Config.DEFAULT_TIMEOUT;
    private static volatile int readTimeout = Config.DEFAULT_TIMEOUT;

    private NoHttp() {
    }

    /** Global settings given to {@link #initialize(Context, Config)}. */
    public static class Config {
        static final int DEFAULT_TIMEOUT = 10 * 1000;

        private int connectTimeout = DEFAULT_TIMEOUT;
        private int readTimeout = DEFAULT_TIMEOUT;

        public Config() {
        }

        /** Milliseconds allowed to open a connection. */
        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** Milliseconds allowed between two reads of the response. */
        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }
    }

    public static void initialize(Context context) {
        initialize(context, new Config());
    }

    /** May be called again; the last call's settings win. */
    public static void initialize(Context context, Config config) {
        NoHttp.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (config == null) {
            config = new Config();
        }
        connectTimeout = config.getConnectTimeout();
        readTimeout = config.getReadTimeout();
        synchronized (NoHttp.class) {
            // Keeps session cookies between requests, as a browser would.
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(DEFAULT_THREAD_SIZE);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    /**
     * @param fileFolder folder the file is saved in (created when missing).
     * @param range      resume a partly downloaded file when the server allows it.
     * @param deleteOld  download again even when the file already exists.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean range, boolean deleteOld) {
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, fileName, range, deleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return newDownloadQueue(DEFAULT_THREAD_SIZE);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }
}
