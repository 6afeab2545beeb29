/*
 * Binds the recommend section of AgencyHomeAdapter: its container, five image slots and a heading
 * text, each found by id in the row's view. unbind drops the target first and then sets all seven
 * fields to null, so a second unbind throws instead of touching a released holder.
 */
package com.telrizo.saniclean.agency.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyHomeAdapter$RecommendViewHolder_ViewBinding implements Unbinder {
  private AgencyHomeAdapter.RecommendViewHolder target;

  @UiThread
  public AgencyHomeAdapter$RecommendViewHolder_ViewBinding(
      AgencyHomeAdapter.RecommendViewHolder target, View source) {
    this.target = target;

    target.lt_recommend = Utils.findRequiredViewAsType(source, R.id.lt_recommend, "field 'lt_recommend'", LinearLayout.class);
    // The five image slots map one to one, in order, to the first five recommend entries that
    // bindRecommend loads into them.
    target.img_recommend_1 = Utils.findRequiredViewAsType(source, R.id.img_recommend_1, "field 'img_recommend_1'", ImageView.class);
    target.img_recommend_2 = Utils.findRequiredViewAsType(source, R.id.img_recommend_2, "field 'img_recommend_2'", ImageView.class);
    target.img_recommend_3 = Utils.findRequiredViewAsType(source, R.id.img_recommend_3, "field 'img_recommend_3'", ImageView.class);
    target.img_recommend_4 = Utils.findRequiredViewAsType(source, R.id.img_recommend_4, "field 'img_recommend_4'", ImageView.class);
    target.img_recommend_5 = Utils.findRequiredViewAsType(source, R.id.img_recommend_5, "field 'img_recommend_5'", ImageView.class);
    // The heading is bound here so that bindRecommend can hide it together with the container when
    // there are fewer than five entries.
    target.tv_title_hot = Utils.findRequiredViewAsType(source, R.id.tv_title_hot, "field 'tv_title_hot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgencyHomeAdapter.RecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lt_recommend = null;
    target.img_recommend_1 = null;
    target.img_recommend_2 = null;
    target.img_recommend_3 = null;
    target.img_recommend_4 = null;
    target.img_recommend_5 = null;
    target.tv_title_hot = null;
  }
}
