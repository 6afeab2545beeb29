/*
 * Connects the eight view fields of PayActivity to its layout. Construction looks up each id and
 * casts it to the field's type. unbind releases the same eight fields. The binding is single-use:
 * after unbind the target is gone.
 */
package com.telrizo.saniclean.order.pay;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // The one-argument form searches from the window's decor view, meaning the full content of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw. The quoted text names the
    // field in that message, so a layout mismatch fails at bind time rather than on first use.
    target.img_choose_wx = Utils.findRequiredViewAsType(source, R.id.img_choose_wx, "field 'img_choose_wx'", ImageView.class);
    target.img_choose_ali = Utils.findRequiredViewAsType(source, R.id.img_choose_ali, "field 'img_choose_ali'", ImageView.class);
    target.flt_wx = Utils.findRequiredViewAsType(source, R.id.flt_wx, "field 'flt_wx'", FrameLayout.class);
    target.flt_ali = Utils.findRequiredViewAsType(source, R.id.flt_ali, "field 'flt_ali'", FrameLayout.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to the views.
    target.img_choose_wx = null;
    target.img_choose_ali = null;
    target.flt_wx = null;
    target.flt_ali = null;
    target.btn_pay = null;
    target.tv_total = null;
    target.tv_no = null;
    target.tv_price = null;
  }
}
