package com.telrizo.saniclean.config;

import android.os.Environment;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * App-wide settings.
 */
public class CONFIG {

    /**
     * Base address of the JSON backend. The system property "saniclean.api" points a run or a
     * test at another server (for example the stand-in on 127.0.0.1).
     */
    public static String BASE_URL = System.getProperty("saniclean.api", "https://api.example/");

    /**
     * The translation service (Baidu general translation API). The system property
     * "saniclean.translate" points a run or a test at another server.
     */
    public static String TRANSLATE_URL = System.getProperty("saniclean.translate",
            "https://fanyi-api.baidu.com/api/trans/vip/translate");

    /**
     * The picture upload service (Qiniu SDK): the SDK's own default configuration. The system
     * property "saniclean.upload" (host:port) fixes its zone on another server, over http.
     */
    public static Configuration UPLOAD_CONFIG = new Configuration.Builder().zone(System.getProperty("saniclean.upload") == null
            ? null : new FixedZone(new String[]{System.getProperty("saniclean.upload")})).build();

    /**
     * Where uploaded pictures are shown from (their keys appended). The system property
     * "saniclean.images" points a run or a test at another server.
     */
    public static String IMAGE_URL = System.getProperty("saniclean.images", "http://img.photohost.example/");

    /** Folder the downloaded update apk is written to. */
    public static final String UpdatePath = Environment.getExternalStorageDirectory().getPath() + "/saniclean/";

    /** SP key of the size of the last fully downloaded apk. */
    public static final String APK_SIZE = "APK_SIZE";

    /** Download the update in the notification bar. */
    public static boolean IS_DOWNLOAD_NOTI = false;

    /** True while the update dialog downloads the apk itself. */
    public static boolean IS_DOWMLOAD = false;
}
