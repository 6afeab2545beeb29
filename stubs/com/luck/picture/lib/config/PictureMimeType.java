/* Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served by any registry: only the members this app calls. */
package com.luck.picture.lib.config;

import java.util.Locale;

/** MIME type checks for LocalMedia.getPictureType(). */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** True for a GIF type ("image/gif", also "gif" alone). */
    public static boolean isGif(String pictureType) {
        if (pictureType == null) {
            return false;
        }
        String type = pictureType.trim().toLowerCase(Locale.US);
        return type.equals("image/gif") || type.equals("gif");
    }
}
