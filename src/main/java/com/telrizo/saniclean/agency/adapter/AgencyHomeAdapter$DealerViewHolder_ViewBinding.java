/*
 * Binds the single nested list view of AgencyHomeAdapter.DealerViewHolder by id, and later
 * releases it. The constructor must run first. unbind clears the target and the field, and throws
 * if it is called a second time.
 */
package com.telrizo.saniclean.agency.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.MyRecyclerView;

public class AgencyHomeAdapter$DealerViewHolder_ViewBinding implements Unbinder {
  private AgencyHomeAdapter.DealerViewHolder target;

  @UiThread
  public AgencyHomeAdapter$DealerViewHolder_ViewBinding(AgencyHomeAdapter.DealerViewHolder target,
      View source) {
    this.target = target;

    // The found view is cast to MyRecyclerView, so the view at this id in the layout must be of
    // that type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyHomeAdapter.DealerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
