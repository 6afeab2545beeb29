/* Stand-in for the UMeng share SDK (com.umeng.socialize), not served by any registry: only the members this app calls. */
package com.umeng.socialize.media;

/** A web link to share, with title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The link (read by ShareAction). */
    public String toUrl() {
        return url;
    }

    /** The title (read by ShareAction). */
    public String getTitle() {
        return title;
    }

    /** The description (read by ShareAction). */
    public String getDescription() {
        return description;
    }

    /** The thumbnail (read by ShareAction). */
    public UMImage getThumb() {
        return thumb;
    }
}
