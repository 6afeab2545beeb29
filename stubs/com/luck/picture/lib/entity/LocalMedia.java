/* Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served by any registry: only the members this app calls. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * One chosen picture or video: its original path, and the paths of a cropped and/or compressed
 * copy when one was made. Passed between screens as a Serializable list.
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String cutPath;
    private String compressPath;
    private String pictureType;
    private boolean cut;
    private boolean compressed;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** The MIME type, e.g. "image/jpeg" or "image/gif". */
    public String getPictureType() {
        return pictureType;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
