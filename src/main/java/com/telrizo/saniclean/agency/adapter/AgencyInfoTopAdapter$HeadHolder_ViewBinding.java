/*
 * Binds the eight view fields of AgencyInfoTopAdapter.HeadHolder to the views with matching ids
 * inside the inflated header row, and clears them again on unbind. ButterKnife.bind in the
 * holder's constructor reaches this class by its name. The constructor sets each field through a
 * required lookup, which fails when the layout has no view with that id or the view is of another
 * type.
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

public class AgencyInfoTopAdapter$HeadHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  private AgencyInfoTopAdapter.HeadHolder target;

  @UiThread
  public AgencyInfoTopAdapter$HeadHolder_ViewBinding(AgencyInfoTopAdapter.HeadHolder target,
      View source) {
    this.target = target;

    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", TextView.class);
    target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
    target.img_qrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
    target.img_phone = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'img_phone'", ImageView.class);
    target.img_adr = Utils.findRequiredViewAsType(source, R.id.img_adr, "field 'img_adr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyInfoTopAdapter.HeadHolder target = this.target;
    // unbind works only once: the first call nulls target, so any later call lands here and throws
    // instead of clearing fields on a dead holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder outlive its views without keeping them in
    // memory.
    target.img_pic = null;
    target.tv_title = null;
    target.tv_phone = null;
    target.tv_main = null;
    target.tv_adr = null;
    target.img_qrcode = null;
    target.img_phone = null;
    target.img_adr = null;
  }
}
