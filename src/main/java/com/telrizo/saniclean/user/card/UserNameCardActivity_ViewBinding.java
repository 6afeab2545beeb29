/*
 * Binds the card activity's nine view fields by id and clears them again. The one-argument
 * constructor searches the window's decor view. The two-argument constructor looks up each id in
 * the given source and casts it to the field's type. unbind may run only once: it drops the target
 * first, so a second call throws IllegalStateException.
 */
package com.telrizo.saniclean.user.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class UserNameCardActivity_ViewBinding implements Unbinder {
    private UserNameCardActivity target;

    @UiThread
    public UserNameCardActivity_ViewBinding(UserNameCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserNameCardActivity_ViewBinding(UserNameCardActivity target, View source) {
        this.target = target;
        // The quoted field name goes into the error raised when the id is missing or has another
        // view type.
        target.rlt_adr = Utils.findRequiredViewAsType(source, R.id.rlt_adr, "field 'rlt_adr'", RelativeLayout.class);
        target.rlt_year = Utils.findRequiredViewAsType(source, R.id.rlt_year, "field 'rlt_year'", RelativeLayout.class);
        target.rlt_member = Utils.findRequiredViewAsType(source, R.id.rlt_member, "field 'rlt_member'", RelativeLayout.class);
        target.tv_adr_value = Utils.findRequiredViewAsType(source, R.id.tv_adr_value, "field 'tv_adr_value'", TextView.class);
        target.tv_year_value = Utils.findRequiredViewAsType(source, R.id.tv_year_value, "field 'tv_year_value'", TextView.class);
        target.et_member_value = Utils.findRequiredViewAsType(source, R.id.et_member_value, "field 'et_member_value'", EditText.class);
        target.et_adress_value = Utils.findRequiredViewAsType(source, R.id.et_adress_value, "field 'et_adress_value'", EditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNameCardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes any later unbind call fail the check
        // above.
        this.target = null;

        // Nulling every bound field removes the activity's references to the views after
        // unbinding.
        target.rlt_adr = null;
        target.rlt_year = null;
        target.rlt_member = null;
        target.tv_adr_value = null;
        target.tv_year_value = null;
        target.et_member_value = null;
        target.et_adress_value = null;
        target.et_name = null;
        target.btn_commit = null;
    }
}
