/*
 * Translates text with a signed HTTP form POST on a worker thread and reports on the main thread.
 * translateByBaidu starts the thread, and translate builds the request, reads the JSON reply,
 * parses it with GSONUtil into TranslateBean and joins the translated lines. Any failure inside
 * translate becomes null, which the caller replaces with the translate_failed text before posting
 * to the listener.
 */
package com.telrizo.saniclean.utils.Translate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.TranslateBean;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Text translation with the Baidu general translation API (fanyi-api.baidu.com). Chinese text is
 * translated to English, anything else to Chinese. The address is the setting CONFIG.TRANSLATE_URL.
 */
public class TranslateHelper {

    public interface BDTranslationListener {
        /** The translation, or a short failure text. Called on the main thread. */
        void onResult(String result);
    }

    /** The app's Baidu translation account (placeholders: fill in the real ones). */
    private static final String APP_ID = "YOUR_BAIDU_TRANSLATE_APP_ID";
    private static final String SECRET_KEY = "YOUR_BAIDU_TRANSLATE_SECRET";

    /**
     * Used for both connecting and reading, so each phase fails after about 10 seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    public static void translateByBaidu(Context context, final String text, final BDTranslationListener listener) {
        // The failure text and the main-looper Handler are prepared before the thread starts, so
        // the worker needs no Context.
        final String failed = context.getString(R.string.translate_failed);
        final Handler main = new Handler(Looper.getMainLooper());
        // Empty input gets "" at once on the calling thread, without a request and not through the
        // handler.
        if (TextUtils.isEmpty(text)) {
            listener.onResult("");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = translate(text);
                // Both null and an empty translation show the failure text.
                final String shown = TextUtils.isEmpty(result) ? failed : result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(shown);
                    }
                });
            }
        }, "translate").start();
    }

    /** The joined translation lines, or null on any failure. */
    private static String translate(String text) {
        // Any ideograph in the text makes the target English, otherwise Chinese; the service
        // detects the source language (from=auto).
        String to = containsChinese(text) ? "en" : "zh";
        String salt = String.valueOf(System.currentTimeMillis());
        // The current millis are the salt, and the signature hashes appid, the raw unencoded text,
        // salt and key concatenated in that order.
        String sign = MD5Util.MD5(APP_ID + text + salt + SECRET_KEY);
        HttpURLConnection connection = null;
        try {
            String body = "q=" + URLEncoder.encode(text, "UTF-8")
                    + "&from=auto&to=" + to
                    + "&appid=" + URLEncoder.encode(APP_ID, "UTF-8")
                    + "&salt=" + salt
                    + "&sign=" + sign;
            connection = (HttpURLConnection) new URL(CONFIG.TRANSLATE_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // A non-200 status gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks to end of stream and decodes the whole buffer at once, so
            // multi-byte characters split across chunks stay intact.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String json = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            // An error reply ({"error_code":...}) has no trans_result.
            TranslateBean bean = new GSONUtil<TranslateBean>().JsonStrToObject(json, TranslateBean.class);
            if (bean == null || bean.trans_result == null || bean.trans_result.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            // Each trans_result entry is one translated line; entries are joined with newlines,
            // and a null dst becomes an empty line.
            for (TranslateBean.Trans_result line : bean.trans_result) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line.dst == null ? "" : line.dst);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean containsChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The range U+4E00 to U+9FA5 covers the main CJK ideographs; Chinese punctuation alone
            // does not count.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }
}
