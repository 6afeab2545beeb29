/*
 * Starts screens: a plain start that can finish the caller, a start for a result tagged with
 * INTENT_FROM, and web pages through WebApi.toWeb.
 */
package com.telrizo.saniclean.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telrizo.saniclean.X5Web.WebApi;

public class ToActivity {

    public static void startActivity(Activity activity, Class<?> cls, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, cls));
        // Finishing after the start removes the caller from the back stack, so Back skips it.
        if (finishCurrent) {
            activity.finish();
        }
    }

    /** The opened screen reads who opened it from the extra "INTENT_FROM". */
    public static void startActivityForResult(Activity activity, int requestCode, Class<?> cls, String from) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("INTENT_FROM", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWebActivity(Context context, String url) {
        WebApi.toWeb(context, url);
    }
}
