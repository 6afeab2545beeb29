/*
 * Binds ShortVideoActivity's views and clicks with ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's fields and attaches click listeners that
 * forward to onClick or onViewClick. The clickable views are also kept here so unbind can detach
 * their listeners and null every field. unbind may run only once.
 */
package com.telrizo.saniclean.shortvideo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  private ShortVideoActivity target;

  /**
   * The four clickable views are held so unbind can remove their listeners.
   */
  private View view7f090108;

  private View view7f090137;

  private View view7f090501;

  private View view7f0905c1;

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target) {
    // Uses the window's decor view as the root that every id is searched from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity_ViewBinding(final ShortVideoActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is absent or the
    // view has another type, so the layout must contain every one of these views.
    target.recommend_text = Utils.findRequiredViewAsType(source, R.id.recommend_text, "field 'recommend_text'", TextView.class);
    target.recommend_line = Utils.findRequiredViewAsType(source, R.id.recommend_line, "field 'recommend_line'", ImageView.class);
    target.short_video_text = Utils.findRequiredViewAsType(source, R.id.short_video_text, "field 'short_video_text'", TextView.class);
    target.short_video_line = Utils.findRequiredViewAsType(source, R.id.short_video_line, "field 'short_video_line'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    view7f090108 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled. This keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lt_shortview = Utils.findRequiredViewAsType(source, R.id.lt_shortview, "field 'lt_shortview'", FrameLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btn_upload' and method 'onViewClick'");
    target.btn_upload = Utils.castView(view, R.id.btn_upload, "field 'btn_upload'", Button.class);
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The two tab containers have no field; they exist here only to route clicks to onViewClick.
    view = Utils.findRequiredView(source, R.id.recommend_ll, "method 'onViewClick'");
    view7f090501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_video_ll, "method 'onViewClick'");
    view7f0905c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommend_text = null;
    target.recommend_line = null;
    target.short_video_text = null;
    target.short_video_line = null;
    target.btn_back = null;
    target.lt_shortview = null;
    target.progress_bar = null;
    target.btn_upload = null;

    view7f090108.setOnClickListener(null);
    view7f090108 = null;
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f090501.setOnClickListener(null);
    view7f090501 = null;
    view7f0905c1.setOnClickListener(null);
    view7f0905c1 = null;
  }
}
