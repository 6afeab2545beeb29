/* Stand-in for previewlibrary (com.previewlibrary, the "enitity" package spelling is the library's), not served by any registry: only the members this app calls. */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/** One picture to preview: its large image URL, where its thumbnail sits on screen, an optional video URL. */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
