/*
 * Binds X5WebActivity's flt_web field to R.id.flt_web, searching the window's decor view unless
 * another root view is passed in. Utils.findRequiredViewAsType fails when that view is missing or
 * has another type. unbind clears the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.telrizo.saniclean.X5Web;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class X5WebActivity_ViewBinding implements Unbinder {
    private X5WebActivity target;

    @UiThread
    public X5WebActivity_ViewBinding(X5WebActivity x5WebActivity) {
        this(x5WebActivity, x5WebActivity.getWindow().getDecorView());
    }

    @UiThread
    public X5WebActivity_ViewBinding(X5WebActivity x5WebActivity, View view) {
        this.target = x5WebActivity;
        x5WebActivity.flt_web = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.flt_web, "field 'flt_web'", FrameLayout.class);
    }

    @CallSuper
    public void unbind() {
        X5WebActivity x5WebActivity = this.target;
        if (x5WebActivity != null) {
            this.target = null;
            x5WebActivity.flt_web = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
