/*
 * Fills AgencyOutsideInfoActivity's nine TextView fields from a view tree, and unbind sets them
 * all back to null. The one-argument constructor uses the activity's decor view as the source.
 * Each lookup fails, naming the field in its message, if the id is missing or is not a TextView.
 * The order of lookups does not matter, since each field is set on its own.
 */
package com.telrizo.saniclean.agency.outside;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyOutsideInfoActivity_ViewBinding implements Unbinder {
    private AgencyOutsideInfoActivity target;

    @UiThread
    public AgencyOutsideInfoActivity_ViewBinding(AgencyOutsideInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgencyOutsideInfoActivity_ViewBinding(AgencyOutsideInfoActivity target, View source) {
        // Kept so unbind knows which activity's fields to clear.
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
        target.tv_contract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tv_contract'", TextView.class);
        target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
        target.tv_fax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'tv_fax'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
        target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgencyOutsideInfoActivity target = this.target;
        // Calling unbind twice throws; target is the only record of whether binding is still in
        // place.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are cleared, the activity no longer holds the views, and any later setText on
        // them would hit null.
        target.tv_title = null;
        target.tv_country = null;
        target.tv_adr = null;
        target.tv_contract = null;
        target.tv_tel = null;
        target.tv_fax = null;
        target.tv_email = null;
        target.tv_url = null;
        target.tv_product = null;
    }
}
