/*
 * Binds DialogMenuBean rows into a BaseQuickAdapter list: each row shows the title, highlights the
 * selected row in text_pink with a visible check image, and shows a tip line only when the bean
 * has tip text.
 */
package com.telrizo.saniclean.views.dialog.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.dialog.bean.DialogMenuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SimpleDialogListAdapter extends BaseQuickAdapter<DialogMenuBean, BaseViewHolder> {

    public SimpleDialogListAdapter(int layoutResId, @Nullable List<DialogMenuBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogMenuBean item) {
        helper.setText(R.id.tv_title, item.title);
        TextView tv_menu = (TextView) helper.itemView.findViewById(R.id.tv_title);
        ImageView img_choose = (ImageView) helper.itemView.findViewById(R.id.img_choose);
        TextView tv_tip = (TextView) helper.itemView.findViewById(R.id.tv_tip);

        if (item.isSelect) {
            // The check image is set to INVISIBLE rather than GONE when unselected, so it still
            // takes up its space and row widths don't shift when the selection changes.
            tv_menu.setTextColor(mContext.getResources().getColor(R.color.text_pink));
            img_choose.setVisibility(View.VISIBLE);
        } else {
            tv_menu.setTextColor(mContext.getResources().getColor(R.color.black));
            img_choose.setVisibility(View.INVISIBLE);
        }
        // TextUtils.isEmpty is true for both null and "", so a bean with no tips loses the tip
        // line entirely through GONE.
        if (TextUtils.isEmpty(item.tips)) {
            tv_tip.setVisibility(View.GONE);
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(item.tips);
        }
    }
}
