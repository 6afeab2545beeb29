/*
 * Butter Knife binding for EvaluateActivity. The constructor finds the six views by id, stores
 * them in the activity's fields and attaches a click listener on btn_publish that forwards to
 * Onclick. unbind clears those fields and the listener. The activity fields can be used only after
 * construction and until unbind, which may run once.
 */
package com.telrizo.saniclean.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.ViewStar;

public class EvaluateActivity_ViewBinding implements Unbinder {
    private EvaluateActivity target;

    /**
     * Holds the publish button so unbind can detach its listener.
     */
    private View view7f090128;

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type.
        target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
        target.rb_good = Utils.findRequiredViewAsType(source, R.id.rb_good, "field 'rb_good'", ViewStar.class);
        target.rb_wl = Utils.findRequiredViewAsType(source, R.id.rb_wl, "field 'rb_wl'", ViewStar.class);
        target.rb_shop = Utils.findRequiredViewAsType(source, R.id.rb_shop, "field 'rb_shop'", ViewStar.class);
        target.et_evaluate = Utils.findRequiredViewAsType(source, R.id.et_evaluate, "field 'et_evaluate'", EditText.class);
        target.cb_anonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cb_anonymous'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_publish, "method 'Onclick'");
        view7f090128 = view;
        // The debouncing listener drops clicks that follow another one too quickly, so one tap
        // produces one publish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.Onclick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_pic = null;
        target.rb_good = null;
        target.rb_wl = null;
        target.rb_shop = null;
        target.et_evaluate = null;
        target.cb_anonymous = null;

        view7f090128.setOnClickListener(null);
        view7f090128 = null;
    }
}
