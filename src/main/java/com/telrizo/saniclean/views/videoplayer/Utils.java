package com.telrizo.saniclean.views.videoplayer;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * View helpers for moving the one player between pages.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Takes v out of its parent when that parent is a FrameLayout (the page containers). A null v
     * or another parent is left alone.
     */
    public static void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }
    }
}
