/*
 * Binds AgencyInfoActivity's recycler view and three layouts to its fields and routes clicks on
 * those three layouts to its onClick. Each listener is a DebouncingOnClickListener, which drops
 * rapid repeat clicks, so a double tap does not call or open a dialog twice. The clicked views are
 * kept here, and unbind uses them to remove the listeners.
 */
package com.telrizo.saniclean.agency;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyInfoActivity_ViewBinding implements Unbinder {
  private AgencyInfoActivity target;

  private View ltMobileView;
  private View ltPositionView;
  private View ltAskView;

  @UiThread
  public AgencyInfoActivity_ViewBinding(AgencyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyInfoActivity_ViewBinding(final AgencyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The view is found first and then cast, so the error message can name both the field and the
    // onClick method that need it.
    view = Utils.findRequiredView(source, R.id.lt_mobile, "field 'lt_mobile' and method 'onClick'");
    target.lt_mobile = Utils.castView(view, R.id.lt_mobile, "field 'lt_mobile'", LinearLayout.class);
    ltMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onClick can branch on its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_position, "field 'lt_position' and method 'onClick'");
    target.lt_position = Utils.castView(view, R.id.lt_position, "field 'lt_position'", LinearLayout.class);
    ltPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_ask, "field 'lt_ask' and method 'onClick'");
    target.lt_ask = Utils.castView(view, R.id.lt_ask, "field 'lt_ask'", LinearLayout.class);
    ltAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyInfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.lt_mobile = null;
    target.lt_position = null;
    target.lt_ask = null;

    // Removing the listeners stops clicks after unbind from reaching an activity whose view fields
    // are now null.
    ltMobileView.setOnClickListener(null);
    ltMobileView = null;
    ltPositionView.setOnClickListener(null);
    ltPositionView = null;
    ltAskView.setOnClickListener(null);
    ltAskView = null;
  }
}
