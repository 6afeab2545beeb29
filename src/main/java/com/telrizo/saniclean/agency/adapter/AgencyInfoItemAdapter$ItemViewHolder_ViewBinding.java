/*
 * Binds a product row's picture, title and price views, found by id in the row view, to
 * AgencyInfoItemAdapter.ItemViewHolder. unbind nulls the target before the fields, so the check at
 * its start makes any repeated call throw.
 */
package com.telrizo.saniclean.agency.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyInfoItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AgencyInfoItemAdapter.ItemViewHolder target;

  @UiThread
  public AgencyInfoItemAdapter$ItemViewHolder_ViewBinding(
      AgencyInfoItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The layout must hold all three ids with matching view types, or creating the row fails with
    // an error naming the field.
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyInfoItemAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_pic = null;
    target.tv_title = null;
    target.tv_price = null;
  }
}
