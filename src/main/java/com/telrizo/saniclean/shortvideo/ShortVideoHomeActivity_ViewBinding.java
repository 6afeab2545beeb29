/*
 * Connects the activity's header views and pager to its fields, and sends taps on the two tab
 * containers to onViewClick, which tells them apart by view id. The listener views are kept in
 * fields so unbind can detach them after nulling the activity's fields. unbind may run only once
 * and throws on a second call.
 */
package com.telrizo.saniclean.shortvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class ShortVideoHomeActivity_ViewBinding implements Unbinder {
    private ShortVideoHomeActivity target;
    /**
     * The tab containers have no field in the activity and are bound only for their click handler,
     * so they are held here for unbind.
     */
    private View view2131297537;

    private View view2131297729;

    @UiThread
    public ShortVideoHomeActivity_ViewBinding(ShortVideoHomeActivity target) {
        // Looks views up in the window's decor view, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortVideoHomeActivity_ViewBinding(final ShortVideoHomeActivity target, View source) {
        this.target = target;

        target.videoTopBg = Utils.findRequiredViewAsType(source, R.id.video_top_bg, "field 'videoTopBg'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.recommend_text = Utils.findRequiredViewAsType(source, R.id.recommend_text, "field 'recommend_text'", TextView.class);
        target.recommend_line = Utils.findRequiredViewAsType(source, R.id.recommend_line, "field 'recommend_line'", ImageView.class);
        target.short_video_text = Utils.findRequiredViewAsType(source, R.id.short_video_text, "field 'short_video_text'", TextView.class);
        target.short_video_line = Utils.findRequiredViewAsType(source, R.id.short_video_line, "field 'short_video_line'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.recommend_ll, "method 'onViewClick'");
        view2131297537 = view;
        // Both tab containers call the same onViewClick, which decides what to do from the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.short_video_ll, "method 'onViewClick'");
        view2131297729 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShortVideoHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoTopBg = null;
        target.viewpager = null;
        target.recommend_text = null;
        target.recommend_line = null;
        target.short_video_text = null;
        target.short_video_line = null;

        // Removing the listeners drops the references to the activity that the anonymous click
        // handlers hold through the captured target.
        view2131297537.setOnClickListener(null);
        view2131297537 = null;
        view2131297729.setOnClickListener(null);
        view2131297729 = null;
    }
}
