/*
 * Fills the view fields of OrderInfoActivity from the layout by resource id and clears them again
 * on unbind. The constructors must run after the activity's content view is set, since every
 * lookup is required and fails when its id is absent. The views bound are layout groups, text
 * fields, two images, one goods list and four buttons. unbind sets each of them back to null and
 * may be called only once.
 */
package com.telrizo.saniclean.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; unbind sets it to null to mark the bindings as cleared.
   */
  private OrderInfoActivity target;

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // Delegates with the window's decor view as root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target, View source) {
    this.target = target;

    // The ids from lt_top to lt_payType are bound as LinearLayout, so those layouts must be
    // LinearLayout or a subclass.
    target.lt_top = Utils.findRequiredViewAsType(source, R.id.lt_top, "field 'lt_top'", LinearLayout.class);
    target.lt_refund_info = Utils.findRequiredViewAsType(source, R.id.lt_refund_info, "field 'lt_refund_info'", LinearLayout.class);
    target.lt_tuihuo_tips = Utils.findRequiredViewAsType(source, R.id.lt_tuihuo_tips, "field 'lt_tuihuo_tips'", LinearLayout.class);
    target.lt_express = Utils.findRequiredViewAsType(source, R.id.lt_express, "field 'lt_express'", LinearLayout.class);
    target.lt_msg_to_seller = Utils.findRequiredViewAsType(source, R.id.lt_msg_to_seller, "field 'lt_msg_to_seller'", LinearLayout.class);
    target.lt_call = Utils.findRequiredViewAsType(source, R.id.lt_call, "field 'lt_call'", LinearLayout.class);
    target.lt_call_wjw = Utils.findRequiredViewAsType(source, R.id.lt_call_wjw, "field 'lt_call_wjw'", LinearLayout.class);
    target.lt_trade_contract = Utils.findRequiredViewAsType(source, R.id.lt_trade_contract, "field 'lt_trade_contract'", LinearLayout.class);
    target.lt_payType = Utils.findRequiredViewAsType(source, R.id.lt_payType, "field 'lt_payType'", LinearLayout.class);
    // img_status is an ImageView and the tv_ ids that follow are TextView; a view of another class
    // under one of these ids makes the lookup throw with the quoted field name.
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_order_hint = Utils.findRequiredViewAsType(source, R.id.tv_order_hint, "field 'tv_order_hint'", TextView.class);
    target.tv_buyer_name = Utils.findRequiredViewAsType(source, R.id.tv_buyer_name, "field 'tv_buyer_name'", TextView.class);
    target.tv_buyer_phone = Utils.findRequiredViewAsType(source, R.id.tv_buyer_phone, "field 'tv_buyer_phone'", TextView.class);
    target.tv_buyer_adr = Utils.findRequiredViewAsType(source, R.id.tv_buyer_adr, "field 'tv_buyer_adr'", TextView.class);
    // rv_goods is the only RecyclerView bound here; no adapter or layout manager is set on it in
    // this class.
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_shopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tv_shopname'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_good_price = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tv_good_price'", TextView.class);
    target.tv_ono = Utils.findRequiredViewAsType(source, R.id.tv_ono, "field 'tv_ono'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_express_info = Utils.findRequiredViewAsType(source, R.id.tv_express_info, "field 'tv_express_info'", TextView.class);
    target.tv_express_time = Utils.findRequiredViewAsType(source, R.id.tv_express_time, "field 'tv_express_time'", TextView.class);
    // The four buttons are bound by id only; no click listeners are attached here.
    target.btn_grey = Utils.findRequiredViewAsType(source, R.id.btn_grey, "field 'btn_grey'", Button.class);
    target.btn_refund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btn_refund'", Button.class);
    target.btn_pink = Utils.findRequiredViewAsType(source, R.id.btn_pink, "field 'btn_pink'", Button.class);
    target.btn_middle = Utils.findRequiredViewAsType(source, R.id.btn_middle, "field 'btn_middle'", Button.class);
    target.img_go_express = Utils.findRequiredViewAsType(source, R.id.img_go_express, "field 'img_go_express'", ImageView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    // From here on, layouts and text fields alternate; each activity field must have a type the
    // looked-up class can be assigned to, or the assignment to target would not compile.
    target.tv_r_apply_time = Utils.findRequiredViewAsType(source, R.id.tv_r_apply_time, "field 'tv_r_apply_time'", TextView.class);
    target.tv_r_reason = Utils.findRequiredViewAsType(source, R.id.tv_r_reason, "field 'tv_r_reason'", TextView.class);
    target.tv_r_need_rgoods = Utils.findRequiredViewAsType(source, R.id.tv_r_need_rgoods, "field 'tv_r_need_rgoods'", TextView.class);
    target.tv_r_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_r_goods_price, "field 'tv_r_goods_price'", TextView.class);
    target.tv_r_freight_price = Utils.findRequiredViewAsType(source, R.id.tv_r_freight_price, "field 'tv_r_freight_price'", TextView.class);
    target.tv_r_explain = Utils.findRequiredViewAsType(source, R.id.tv_r_explain, "field 'tv_r_explain'", TextView.class);
    // lt_wxpay_no is bound as LinearLayout and tv_wxpayno as TextView; these names must match the
    // activity's field names exactly, underscores included.
    target.lt_wxpay_no = Utils.findRequiredViewAsType(source, R.id.lt_wxpay_no, "field 'lt_wxpay_no'", LinearLayout.class);
    target.tv_wxpayno = Utils.findRequiredViewAsType(source, R.id.tv_wxpayno, "field 'tv_wxpayno'", TextView.class);
    target.tv_tuihuo_status = Utils.findRequiredViewAsType(source, R.id.tv_tuihuo_status, "field 'tv_tuihuo_status'", TextView.class);
    target.tv_time_picker = Utils.findRequiredViewAsType(source, R.id.tv_time_picker, "field 'tv_time_picker'", TextView.class);
    target.lt_time_hint = Utils.findRequiredViewAsType(source, R.id.lt_time_hint, "field 'lt_time_hint'", LinearLayout.class);
    // Lookups run in a fixed order, and the first missing id stops the constructor, leaving every
    // later field unset.
    target.lt_refund_fee = Utils.findRequiredViewAsType(source, R.id.lt_refund_fee, "field 'lt_refund_fee'", LinearLayout.class);
    target.lt_refund_no = Utils.findRequiredViewAsType(source, R.id.lt_refund_no, "field 'lt_refund_no'", LinearLayout.class);
    target.tv_total_refund = Utils.findRequiredViewAsType(source, R.id.tv_total_refund, "field 'tv_total_refund'", TextView.class);
    target.tv_real_refund = Utils.findRequiredViewAsType(source, R.id.tv_real_refund, "field 'tv_real_refund'", TextView.class);
    target.tv_refund_no = Utils.findRequiredViewAsType(source, R.id.tv_refund_no, "field 'tv_refund_no'", TextView.class);
    target.tv_r_ex_no = Utils.findRequiredViewAsType(source, R.id.tv_r_ex_no, "field 'tv_r_ex_no'", TextView.class);
    // The last two text fields end the list; unbind clears the same fields in the same order.
    target.tv_order_paytime = Utils.findRequiredViewAsType(source, R.id.tv_order_paytime, "field 'tv_order_paytime'", TextView.class);
    target.tv_order_overtime = Utils.findRequiredViewAsType(source, R.id.tv_order_overtime, "field 'tv_order_overtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field first, so a repeated call hits the check and
    // throws instead of clearing twice.
    OrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity keeps no reference to
    // its views after unbinding; a field added to one list must be added to the other.
    target.lt_top = null;
    target.lt_refund_info = null;
    target.lt_tuihuo_tips = null;
    target.lt_express = null;
    target.lt_msg_to_seller = null;
    target.lt_call = null;
    target.lt_call_wjw = null;
    target.lt_trade_contract = null;
    target.lt_payType = null;
    target.img_status = null;
    target.tv_status = null;
    target.tv_order_hint = null;
    target.tv_buyer_name = null;
    target.tv_buyer_phone = null;
    target.tv_buyer_adr = null;
    // rv_goods is nulled like the other fields; its adapter is not touched.
    target.rv_goods = null;
    target.tv_freight = null;
    target.tv_shopname = null;
    target.tv_total_price = null;
    target.tv_good_price = null;
    target.tv_ono = null;
    target.tv_order_time = null;
    target.tv_express_info = null;
    target.tv_express_time = null;
    target.btn_grey = null;
    target.btn_refund = null;
    target.btn_pink = null;
    target.btn_middle = null;
    target.img_go_express = null;
    target.tv_copy = null;
    target.tv_r_apply_time = null;
    target.tv_r_reason = null;
    target.tv_r_need_rgoods = null;
    target.tv_r_goods_price = null;
    target.tv_r_freight_price = null;
    target.tv_r_explain = null;
    target.lt_wxpay_no = null;
    target.tv_wxpayno = null;
    target.tv_tuihuo_status = null;
    target.tv_time_picker = null;
    target.lt_time_hint = null;
    target.lt_refund_fee = null;
    target.lt_refund_no = null;
    target.tv_total_refund = null;
    target.tv_real_refund = null;
    target.tv_refund_no = null;
    target.tv_r_ex_no = null;
    target.tv_order_paytime = null;
    // After this, reading any of these fields in the activity returns null, so code that runs
    // after unbind must check for null.
    target.tv_order_overtime = null;
  }
}
