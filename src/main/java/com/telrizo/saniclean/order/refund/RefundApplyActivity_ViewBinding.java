/*
 * Butter Knife binding for the refund screen: the constructor looks up each annotated view by id
 * in a root view and stores it in the matching activity field, and unbind clears those fields. The
 * one-argument constructor uses the window's decor view as the root, so the layout must already be
 * set. Binding comes first and unbinding after it, once each.
 */
package com.telrizo.saniclean.order.refund;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class RefundApplyActivity_ViewBinding implements Unbinder {
  private RefundApplyActivity target;

  @UiThread
  public RefundApplyActivity_ViewBinding(RefundApplyActivity target) {
    // The decor view is the window's top view, so every id from the content layout lies inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundApplyActivity_ViewBinding(RefundApplyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted field
    // name goes into that error's message.
    target.tv_refund_type = Utils.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'tv_refund_type'", TextView.class);
    target.tv_if_refund_good = Utils.findRequiredViewAsType(source, R.id.tv_if_refund_good, "field 'tv_if_refund_good'", TextView.class);
    target.tv_if_get_good = Utils.findRequiredViewAsType(source, R.id.tv_if_get_good, "field 'tv_if_get_good'", TextView.class);
    target.et_total_price = Utils.findRequiredViewAsType(source, R.id.et_total_price, "field 'et_total_price'", EditText.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.lt_is_get_goods = Utils.findRequiredViewAsType(source, R.id.lt_is_get_goods, "field 'lt_is_get_goods'", LinearLayout.class);
    target.lt_refund_type = Utils.findRequiredViewAsType(source, R.id.lt_refund_type, "field 'lt_refund_type'", LinearLayout.class);
    target.lt_need_fund = Utils.findRequiredViewAsType(source, R.id.lt_need_fund, "field 'lt_need_fund'", LinearLayout.class);
    target.lt_reason = Utils.findRequiredViewAsType(source, R.id.lt_reason, "field 'lt_reason'", LinearLayout.class);
    target.btn_refund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btn_refund'", Button.class);
    target.et_freight = Utils.findRequiredViewAsType(source, R.id.et_freight, "field 'et_freight'", EditText.class);
    target.et_refund_content = Utils.findRequiredViewAsType(source, R.id.et_refund_content, "field 'et_refund_content'", EditText.class);
    target.rlt_exno = Utils.findRequiredViewAsType(source, R.id.rlt_exno, "field 'rlt_exno'", RelativeLayout.class);
    target.tv_ex_company = Utils.findRequiredViewAsType(source, R.id.tv_ex_company, "field 'tv_ex_company'", TextView.class);
    target.et_ex_company = Utils.findRequiredViewAsType(source, R.id.et_ex_company, "field 'et_ex_company'", EditText.class);
    target.et_exno = Utils.findRequiredViewAsType(source, R.id.et_exno, "field 'et_exno'", EditText.class);
    target.lt_ex_company = Utils.findRequiredViewAsType(source, R.id.lt_ex_company, "field 'lt_ex_company'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundApplyActivity target = this.target;
    // A second unbind fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views once unbinding is done.
    target.tv_refund_type = null;
    target.tv_if_refund_good = null;
    target.tv_if_get_good = null;
    target.et_total_price = null;
    target.tv_reason = null;
    target.lt_is_get_goods = null;
    target.lt_refund_type = null;
    target.lt_need_fund = null;
    target.lt_reason = null;
    target.btn_refund = null;
    target.et_freight = null;
    target.et_refund_content = null;
    target.rlt_exno = null;
    target.tv_ex_company = null;
    target.et_ex_company = null;
    target.et_exno = null;
    target.lt_ex_company = null;
  }
}
