/*
 * Fills AgencyOutListActivity's three @BindView fields from a view tree and clears them again in
 * unbind. The one-argument constructor searches the activity's decor view. findRequiredViewAsType
 * fails, naming the field, when an id is missing or has another view type.
 */
package com.telrizo.saniclean.agency.outside;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;

public class AgencyOutListActivity_ViewBinding implements Unbinder {
    private AgencyOutListActivity target;

    @UiThread
    public AgencyOutListActivity_ViewBinding(AgencyOutListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgencyOutListActivity_ViewBinding(AgencyOutListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgencyOutListActivity target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tv_city = null;
        target.et_keyword = null;
    }
}
