/*
 * Fills the holder's three TextView fields by looking up their ids in the source view; each lookup
 * fails if the view is missing or has another type. unbind clears those fields and the stored
 * target, so calling it a second time throws.
 */
package com.telrizo.saniclean.views.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class ThirdMapDialog$MapDialogHolder_ViewBinding implements Unbinder {
  private ThirdMapDialog.MapDialogHolder target;

  @UiThread
  public ThirdMapDialog$MapDialogHolder_ViewBinding(ThirdMapDialog.MapDialogHolder target,
      View source) {
    this.target = target;

    target.tv_baidu = Utils.findRequiredViewAsType(source, R.id.tv_baidu, "field 'tv_baidu'", TextView.class);
    target.tv_gaode = Utils.findRequiredViewAsType(source, R.id.tv_gaode, "field 'tv_gaode'", TextView.class);
    target.tv_tencent = Utils.findRequiredViewAsType(source, R.id.tv_tencent, "field 'tv_tencent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdMapDialog.MapDialogHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_baidu = null;
    target.tv_gaode = null;
    target.tv_tencent = null;
  }
}
