/*
 * Links LanucherActivity's countdown and ad image fields to views in its layout and sends clicks
 * on the ad image to openAd; unbind undoes each of these steps.
 */
package com.telrizo.saniclean.lanucher;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.CountdownView.CountdownView;

public class LanucherActivity_ViewBinding implements Unbinder {
  private LanucherActivity target;

  private View view7f090308;

  @UiThread
  public LanucherActivity_ViewBinding(LanucherActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanucherActivity_ViewBinding(final LanucherActivity target, View source) {
    this.target = target;

    View view;
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountdownView.class);
    // The findRequired calls throw if the id is missing from the layout and name the field and
    // method in the message.
    view = Utils.findRequiredView(source, R.id.img_ad, "field 'imageView' and method 'openAd'");
    target.imageView = Utils.castView(view, R.id.img_ad, "field 'imageView'", ImageView.class);
    view7f090308 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, on top of the
    // isOpenAd guard inside openAd.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LanucherActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdown = null;
    target.imageView = null;

    // Removing the listener drops the click callback that holds a reference to target.
    view7f090308.setOnClickListener(null);
    view7f090308 = null;
  }
}
