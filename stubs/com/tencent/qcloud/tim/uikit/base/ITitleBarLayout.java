/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.base;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** Title bar with a left group (back), a middle title and a right group (title + icon). */
public interface ITitleBarLayout {
    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }

    void setTitle(String title, POSITION position);

    LinearLayout getLeftGroup();

    LinearLayout getRightGroup();

    ImageView getRightIcon();
}
