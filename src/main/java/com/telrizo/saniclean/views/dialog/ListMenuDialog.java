/*
 * Shows a vertical list of DialogMenuBean entries in a ModelDialog and reports the tapped row's
 * position to a listener, then closes the dialog. Unlike the confirm and invoice dialogs, building
 * it does not show it, so the caller must call show. The context is cast to Activity for
 * ModelDialog.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.dialog.adapter.SimpleDialogListAdapter;
import com.telrizo.saniclean.views.dialog.bean.DialogMenuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ListMenuDialog {

    ModelDialog modelDialog;
    private ListMenuDialogListener listMenuDialogListener;

    public ListMenuDialog(Context context, List<DialogMenuBean> data, ListMenuDialogListener listener) {
        modelDialog = new ModelDialog((Activity) context, R.layout.dialog_list, R.style.normal_theme_dialog);
        RecyclerView recyclerView = modelDialog.findViewById(R.id.recycler_view);
        SimpleDialogListAdapter adapter = new SimpleDialogListAdapter(R.layout.item_dialog_menu, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        listMenuDialogListener = listener;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the position is reported, so the caller maps it back to its own data list;
                // the listener runs before the dialog is dismissed.
                listMenuDialogListener.onSelect(position);
                modelDialog.dismiss();
            }
        });
    }

    /**
     * Must be called after construction, because the constructor builds the dialog without showing
     * it.
     */
    public void show() {
        modelDialog.show();
    }

    public interface ListMenuDialogListener {
        void onSelect(int position);
    }
}
