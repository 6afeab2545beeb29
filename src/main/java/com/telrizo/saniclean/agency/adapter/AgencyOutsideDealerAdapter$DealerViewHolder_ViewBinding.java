/*
 * Binds the title and address TextViews of AgencyOutsideDealerAdapter.DealerViewHolder by id
 * through required lookups. It clears both fields on unbind; ButterKnife.bind in the holder's
 * constructor reaches this class by name.
 */
package com.telrizo.saniclean.agency.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyOutsideDealerAdapter$DealerViewHolder_ViewBinding implements Unbinder {
  private AgencyOutsideDealerAdapter.DealerViewHolder target;

  @UiThread
  public AgencyOutsideDealerAdapter$DealerViewHolder_ViewBinding(
      AgencyOutsideDealerAdapter.DealerViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyOutsideDealerAdapter.DealerViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_adr = null;
  }
}
