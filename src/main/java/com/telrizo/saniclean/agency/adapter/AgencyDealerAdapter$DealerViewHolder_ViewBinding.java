/*
 * Connects the four views of one dealer row to the fields of AgencyDealerAdapter.DealerViewHolder,
 * and later clears them. The constructor finds each view by id in the row's root view and casts it
 * to the field's type. unbind must come after the constructor and may run only once, because a
 * second call finds no target and throws.
 */
package com.telrizo.saniclean.agency.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyDealerAdapter$DealerViewHolder_ViewBinding implements Unbinder {
  private AgencyDealerAdapter.DealerViewHolder target;

  @UiThread
  public AgencyDealerAdapter$DealerViewHolder_ViewBinding(AgencyDealerAdapter.DealerViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the error that is raised when the id is missing from
    // the source view or the view has another type.
    target.img_dealer = Utils.findRequiredViewAsType(source, R.id.img_dealer, "field 'img_dealer'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyDealerAdapter.DealerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails the check above instead
    // of nulling the fields again.
    this.target = null;

    target.img_dealer = null;
    target.tv_title = null;
    target.tv_adr = null;
    target.tv_distance = null;
  }
}
