/*
 * Binds RefundGoodActivity's annotated views and click handler to a layout root. The constructor
 * looks up each required view by id and stores it in the activity's fields. Clicks on the courier
 * label and the submit button go through debouncing listeners to onClick, and unbind reverses all
 * of this.
 */
package com.telrizo.saniclean.order.refund;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class RefundGoodActivity_ViewBinding implements Unbinder {
  private RefundGoodActivity target;

  private View tvExCompanyView;

  private View btnRefundView;

  @UiThread
  public RefundGoodActivity_ViewBinding(RefundGoodActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundGoodActivity_ViewBinding(final RefundGoodActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_ex_company, "field 'tv_ex_company' and method 'onClick'");
    target.tv_ex_company = Utils.castView(view, R.id.tv_ex_company, "field 'tv_ex_company'", TextView.class);
    tvExCompanyView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two menus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_ex_company = Utils.findRequiredViewAsType(source, R.id.et_ex_company, "field 'et_ex_company'", EditText.class);
    target.et_exno = Utils.findRequiredViewAsType(source, R.id.et_exno, "field 'et_exno'", EditText.class);
    target.et_refund_content = Utils.findRequiredViewAsType(source, R.id.et_refund_content, "field 'et_refund_content'", EditText.class);
    // The button is kept only for its listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_refund, "method 'onClick'");
    btnRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing fields and listeners drops every
   * reference to the activity's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RefundGoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ex_company = null;
    target.et_ex_company = null;
    target.et_exno = null;
    target.et_refund_content = null;

    tvExCompanyView.setOnClickListener(null);
    tvExCompanyView = null;
    btnRefundView.setOnClickListener(null);
    btnRefundView = null;
  }
}
