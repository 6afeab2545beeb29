/*
 * Butter Knife binding for AgencyListActivity. The constructor finds the recycler view, city label
 * and keyword box by id under a root view and stores them in the activity's fields. unbind nulls
 * those fields and can run only once.
 */
package com.telrizo.saniclean.agency;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyListActivity_ViewBinding implements Unbinder {
  private AgencyListActivity target;

  @UiThread
  public AgencyListActivity_ViewBinding(AgencyListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgencyListActivity_ViewBinding(AgencyListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyListActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_city = null;
    target.et_keyword = null;
  }
}
