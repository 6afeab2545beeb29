/*
 * Butter Knife binding for InvoiceNoticeActivity. It fills the three view fields on construction
 * and nulls them in unbind. It adds no click handling because the activity sets the close listener
 * itself.
 */
package com.telrizo.saniclean.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class InvoiceNoticeActivity_ViewBinding implements Unbinder {
    private InvoiceNoticeActivity target;

    @UiThread
    public InvoiceNoticeActivity_ViewBinding(InvoiceNoticeActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceNoticeActivity_ViewBinding(InvoiceNoticeActivity target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceNoticeActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_text = null;
        target.btn_close = null;
    }
}
