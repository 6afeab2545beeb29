/*
 * Reads one asset file completely into memory and decodes it as UTF-8. Bytes are copied in
 * 4096-byte chunks. A read error is logged and turns into null, and the stream is closed in
 * finally whether or not the read succeeded.
 */
package com.telrizo.saniclean.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled files from src/main/assets.
 */
public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text, or null when it cannot be read.
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Each chunk is written with its real length: a 5000-byte file takes two reads, 4096
            // bytes then 904, then -1 ends the loop.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after all bytes are gathered, so a multi-byte character split
            // across two reads comes out intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e("cannot read asset " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            // Closing in finally covers both the return and the error path. A failure while
            // closing is ignored because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
