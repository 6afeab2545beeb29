/*
 * Finds the four views of AgencyHomeActivity's layout and stores them in its fields, then clears
 * those fields on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails at once if an id is missing or has the wrong view type.
 */
package com.telrizo.saniclean.agency;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.MyRecyclerView;

public class AgencyHomeActivity_ViewBinding implements Unbinder {
  private AgencyHomeActivity target;

  @UiThread
  public AgencyHomeActivity_ViewBinding(AgencyHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyHomeActivity_ViewBinding(AgencyHomeActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", MyRecyclerView.class);
    target.mHomeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mHomeRefresh'", SwipeRefreshLayout.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyHomeActivity target = this.target;
    // Unbinding can happen only once: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and later code that touches them must check
    // for null.
    target.mRecyclerView = null;
    target.mHomeRefresh = null;
    target.et_keyword = null;
    target.tv_city = null;
  }
}
