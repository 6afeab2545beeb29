/* Stand-in for the Banner library (com.youth.banner 1.4.x), not served by any registry: only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image. The app subclasses it (GlideImageLoader) and fills displayImage;
 * the Banner asks createImageView for each page's view and then displayImage to fill it.
 */
public abstract class ImageLoader {

    /** Puts the image named by path (whatever the app passed to setImages) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view one page shows; subclasses may return their own ImageView. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
