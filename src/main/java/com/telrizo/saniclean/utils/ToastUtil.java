/*
 * Shows toasts from text or string resources; the show overloads map a millisecond duration onto
 * the two toast lengths.
 */
package com.telrizo.saniclean.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Durations above two seconds show the long toast. */
    public static void show(Context context, CharSequence text, int duration) {
        // Toasts have only two lengths, so the count is bucketed: 3000 gives LENGTH_LONG, while
        // 2000 or less gives LENGTH_SHORT.
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, int duration) {
        // Resolves the resource first so the same duration rule applies.
        show(context, context.getString(resId), duration);
    }

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
