/* Stand-in for the Banner library (com.youth.banner 1.4.x), not served by any registry: only the members this app calls. */
package com.youth.banner.listener;

/** Told which image (0-based, in the order given to Banner.setImages) the user tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
