/*
 * Binds AddAdrActivity's six view fields by id from a root view and sets them back to null in
 * unbind.
 */
package com.telrizo.saniclean.user.adr;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AddAdrActivity_ViewBinding implements Unbinder {
  private AddAdrActivity target;

  @UiThread
  public AddAdrActivity_ViewBinding(AddAdrActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAdrActivity_ViewBinding(AddAdrActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, and the
    // quoted field name goes into that error.
    target.lt_area = Utils.findRequiredViewAsType(source, R.id.lt_area, "field 'lt_area'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_info = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'et_info'", EditText.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.sw_default = Utils.findRequiredViewAsType(source, R.id.sw_default, "field 'sw_default'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAdrActivity target = this.target;
    // Clearing target first makes a second unbind fail here and not run again on an activity
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lt_area = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_info = null;
    target.tv_area = null;
    target.sw_default = null;
  }
}
