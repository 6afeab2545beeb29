/* Stand-in for the UMeng share SDK (com.umeng.socialize), not served by any registry: only the members this app calls. */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A thumbnail for a share, from a URL or a drawable resource. Android's share sheet, which the
 * stand-in ShareAction uses, takes text only, so the image is kept but not sent.
 */
public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
