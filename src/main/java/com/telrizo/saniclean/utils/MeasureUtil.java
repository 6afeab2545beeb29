/*
 * Screen width and height in pixels, read from the display metrics of the given context's
 * resources.
 */
package com.telrizo.saniclean.utils;

import android.content.Context;

public class MeasureUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
