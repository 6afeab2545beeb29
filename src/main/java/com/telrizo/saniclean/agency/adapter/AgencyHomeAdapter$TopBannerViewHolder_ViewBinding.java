/*
 * Binds the banner row of AgencyHomeAdapter, meaning the rotating banner and its wrapping layout,
 * both found by id. unbind must follow the constructor and may run only once.
 */
package com.telrizo.saniclean.agency.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.youth.banner.Banner;

public class AgencyHomeAdapter$TopBannerViewHolder_ViewBinding implements Unbinder {
  private AgencyHomeAdapter.TopBannerViewHolder target;

  @UiThread
  public AgencyHomeAdapter$TopBannerViewHolder_ViewBinding(
      AgencyHomeAdapter.TopBannerViewHolder target, View source) {
    this.target = target;

    // The field is named mBanner but its id is banner. AgencyHomeAdapter's onCreateViewHolder sets
    // this view's height right after binding.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.lt_banner = Utils.findRequiredViewAsType(source, R.id.lt_banner, "field 'lt_banner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyHomeAdapter.TopBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.lt_banner = null;
  }
}
