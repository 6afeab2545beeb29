/*
 * Uses ButterKnife to bind the activity's tv_contract field to the view with that id, searching
 * the window's decor view by default. unbind clears the field and the target reference so the
 * activity is not held after teardown.
 */
package com.telrizo.saniclean.order.contract;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class TradeContractActivity_ViewBinding implements Unbinder {
  private TradeContractActivity target;

  @UiThread
  public TradeContractActivity_ViewBinding(TradeContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeContractActivity_ViewBinding(TradeContractActivity target, View source) {
    this.target = target;

    target.tv_contract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tv_contract'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeContractActivity target = this.target;
    // Because target is set to null after the first unbind, a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_contract = null;
  }
}
