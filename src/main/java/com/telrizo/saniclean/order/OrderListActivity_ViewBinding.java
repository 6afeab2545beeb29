/*
 * Connects OrderListActivity's view fields and its tab click handler to views in the layout. The
 * constructor looks up each view by id under a root view, stores it in the activity's field, and
 * gives each of the six tabs a listener that forwards the click to target.onClick. It also keeps
 * its own references to the tabs, so that unbind can detach their listeners after it has cleared
 * the activity's fields. unbind can run only once.
 */
package com.telrizo.saniclean.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private OrderListActivity target;

  /**
   * Held separately from the activity's fields so that unbind can still reach these views to
   * remove their listeners.
   */
  private View tvAllView;
  private View tvWaitPayView;
  private View tvWaitSendView;
  private View tvWaitPjView;
  private View tvRefundView;
  private View tvWaitGetView;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Uses the window's decor view as the root, so the views must already be in the content view
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step; the description string appears in the error thrown
    // when the id is missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.lt_top_tab = Utils.findRequiredViewAsType(source, R.id.lt_top_tab, "field 'lt_top_tab'", LinearLayout.class);
    // The tab is first found as a plain View because the same object needs both the field
    // assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    tvAllView = view;
    // A debouncing listener ignores a tap that arrives before the previous click has finished, so
    // rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wait_pay, "field 'tv_wait_pay' and method 'onClick'");
    target.tv_wait_pay = Utils.castView(view, R.id.tv_wait_pay, "field 'tv_wait_pay'", TextView.class);
    tvWaitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wait_send, "field 'tv_wait_send' and method 'onClick'");
    target.tv_wait_send = Utils.castView(view, R.id.tv_wait_send, "field 'tv_wait_send'", TextView.class);
    tvWaitSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wait_pj, "field 'tv_wait_pj' and method 'onClick'");
    target.tv_wait_pj = Utils.castView(view, R.id.tv_wait_pj, "field 'tv_wait_pj'", TextView.class);
    tvWaitPjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tv_refund' and method 'onClick'");
    target.tv_refund = Utils.castView(view, R.id.tv_refund, "field 'tv_refund'", TextView.class);
    tvRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wait_get, "field 'tv_wait_get' and method 'onClick'");
    target.tv_wait_get = Utils.castView(view, R.id.tv_wait_get, "field 'tv_wait_get'", TextView.class);
    tvWaitGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.lt_top_tab = null;
    target.tv_all = null;
    target.tv_wait_pay = null;
    target.tv_wait_send = null;
    target.tv_wait_pj = null;
    target.tv_refund = null;
    target.tv_wait_get = null;

    // Removing the listener breaks the reference the view holds to the activity through the
    // anonymous listener.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvWaitPayView.setOnClickListener(null);
    tvWaitPayView = null;
    tvWaitSendView.setOnClickListener(null);
    tvWaitSendView = null;
    tvWaitPjView.setOnClickListener(null);
    tvWaitPjView = null;
    tvRefundView.setOnClickListener(null);
    tvRefundView = null;
    tvWaitGetView.setOnClickListener(null);
    tvWaitGetView = null;
  }
}
