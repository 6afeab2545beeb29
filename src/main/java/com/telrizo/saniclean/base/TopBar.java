package com.telrizo.saniclean.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrizo.saniclean.R;

/**
 * The top bar of activity_base_has_top (layout menu_top_bar).
 */
public class TopBar {

    /** Shows the back button; a tap closes the screen. */
    public static void back(final Activity activity) {
        ImageButton backButton = (ImageButton) activity.findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public static void setTitle(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.menu_top_title)).setText(title);
    }
}
