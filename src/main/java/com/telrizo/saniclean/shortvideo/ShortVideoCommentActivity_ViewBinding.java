/*
 * Binds the comment screen's list, refresh layout, comment box and send button into the activity's
 * fields, and routes send-button clicks to the activity's onClick. The one-argument constructor
 * looks views up in the window's decor view, so it works only after the content view has been set.
 * unbind clears every field and detaches the click listener, and it may run only once.
 */
package com.telrizo.saniclean.shortvideo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrizo.saniclean.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ShortVideoCommentActivity_ViewBinding implements Unbinder {
    private ShortVideoCommentActivity target;
    /**
     * Keeps the send button so that unbind can still remove its listener after the activity's own
     * field has been nulled.
     */
    private View view2131296559;
    @UiThread
    public ShortVideoCommentActivity_ViewBinding(ShortVideoCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortVideoCommentActivity_ViewBinding(final ShortVideoCommentActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.et_comment = Utils.findRequiredViewAsType(source,
                R.id.et_comment, "field 'et_comment'", EditText.class);

        View view;
        // The button is found once as a plain view and then cast, so the same view serves both as
        // the field and as the holder of the click listener.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
        target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
        view2131296559 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShortVideoCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.et_comment = null;
        target.btn_send = null;

        view2131296559.setOnClickListener(null);
        view2131296559 = null;
    }
}
