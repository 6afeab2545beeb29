/* Stand-in for lcw ImagePicker 2.x (com.lcw.library.imagepicker), not served by any registry: only the members this app calls. */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** How the picker shows pictures; the app supplies one (GlideLoader). */
public interface ImageLoader {

    /** A thumbnail in the picker's grid. */
    void loadImage(ImageView imageView, String imagePath);

    /** A large preview of one file. */
    void loadPreImage(ImageView imageView, String imagePath);

    /** Called when the picker closes. */
    void clearMemoryCache();
}
