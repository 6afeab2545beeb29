/*
 * Wires MyAdrActivity's recyclerView field to the view with id recycler_view, looked up from a
 * given root or the window's decor view, and lets unbind clear it again; unbind works only once,
 * since a second call finds no target and throws.
 */
package com.telrizo.saniclean.user.adr;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class MyAdrActivity_ViewBinding implements Unbinder {
  private MyAdrActivity target;

  @UiThread
  public MyAdrActivity_ViewBinding(MyAdrActivity target) {
    // Uses the activity's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAdrActivity_ViewBinding(MyAdrActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAdrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call fails at the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
