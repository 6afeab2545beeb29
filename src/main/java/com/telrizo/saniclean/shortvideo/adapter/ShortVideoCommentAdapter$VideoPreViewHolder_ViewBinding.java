/*
 * Binds the comment adapter's preview holder fields to the image and title views of a given source
 * view, failing at once through findRequiredViewAsType if either id is missing or has the wrong
 * type, and clears both fields on unbind.
 */
package com.telrizo.saniclean.shortvideo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class ShortVideoCommentAdapter$VideoPreViewHolder_ViewBinding implements Unbinder {
  private ShortVideoCommentAdapter.VideoPreViewHolder target;

  @UiThread
  public ShortVideoCommentAdapter$VideoPreViewHolder_ViewBinding(
      ShortVideoCommentAdapter.VideoPreViewHolder target, View source) {
    this.target = target;

    target.item_img = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'item_img'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoCommentAdapter.VideoPreViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding is released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_img = null;
    target.tv_title = null;
  }
}
