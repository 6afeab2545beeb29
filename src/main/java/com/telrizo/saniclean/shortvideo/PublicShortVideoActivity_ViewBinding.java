/*
 * Connects PublicShortVideoActivity's annotated fields to the views found under a source view, and
 * routes clicks on the play image and the two upload buttons to the activity's onClick. The three
 * clickable views are kept in fields so unbind can detach their listeners. unbind then clears
 * every bound field and the target, and may run only once.
 */
package com.telrizo.saniclean.shortvideo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class PublicShortVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private PublicShortVideoActivity target;

  private View imgPlayView;

  private View uploadVideoView;

  private View uploadImageView;

  @UiThread
  public PublicShortVideoActivity_ViewBinding(PublicShortVideoActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicShortVideoActivity_ViewBinding(final PublicShortVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing from
    // the layout, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.img_play, "field 'img_play' and method 'onClick'");
    target.img_play = Utils.castView(view, R.id.img_play, "field 'img_play'", ImageView.class);
    imgPlayView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lt_upload_progress = Utils.findRequiredViewAsType(source, R.id.lt_upload_progress, "field 'lt_upload_progress'", LinearLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_video, "field 'btn_upload_video' and method 'onClick'");
    target.btn_upload_video = Utils.castView(view, R.id.btn_upload_video, "field 'btn_upload_video'", Button.class);
    uploadVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_image, "field 'btn_upload_image' and method 'onClick'");
    target.btn_upload_image = Utils.castView(view, R.id.btn_upload_image, "field 'btn_upload_image'", Button.class);
    uploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.tv_phone_hint = Utils.findRequiredViewAsType(source, R.id.tv_phone_hint, "field 'tv_phone_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicShortVideoActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_play = null;
    target.lt_upload_progress = null;
    target.progress_bar = null;
    target.btn_upload_video = null;
    target.btn_upload_image = null;
    target.img_head = null;
    target.et_phone = null;
    target.et_name = null;
    target.et_title = null;
    target.tv_phone_hint = null;

    // Listeners are removed so the views no longer call back into the released activity.
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    uploadVideoView.setOnClickListener(null);
    uploadVideoView = null;
    uploadImageView.setOnClickListener(null);
    uploadImageView = null;
  }
}
