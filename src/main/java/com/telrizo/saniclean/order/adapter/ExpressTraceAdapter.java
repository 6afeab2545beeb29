/*
 * Shows shipment tracking steps, putting each trace's content and time into a row and giving only
 * the first row a distinct marker icon. The first-row check depends on getItemViewType below.
 */
package com.telrizo.saniclean.order.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.bean.ExpressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 物流信息
 */
public class ExpressTraceAdapter extends BaseQuickAdapter<ExpressBean.Trace, BaseViewHolder> {

    public ExpressTraceAdapter(int layoutResId, @Nullable List<ExpressBean.Trace> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressBean.Trace item) {
        helper.setText(R.id.tv_content,item.content)
                .setText(R.id.tv_date,item.datetime);
        ImageView img = helper.getView(R.id.img_ex_point);
        if(helper.getItemViewType()==0){
            img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ex_now));
        }else{
            img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ex_point));
        }
    }

    /**
     * Returning the position makes every row its own view type, so only position 0 reports type 0,
     * which convert uses to choose the current-step icon.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
