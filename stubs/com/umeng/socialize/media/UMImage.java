/* Stand-in for the UMeng share SDK (com.umeng.socialize), not served by any registry: only the members this app calls. */
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/** A thumbnail for a share, from a URL or a drawable resource; ShareAction attaches it as a stream. */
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

    /** The picture as a URI (http(s) link or android.resource://), or null when there is none. */
    public Uri toUri(Context context) {
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url);
        }
        return resId == 0 ? null : Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
