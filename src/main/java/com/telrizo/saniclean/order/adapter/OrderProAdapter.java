/*
 * Binds the products of one order into rows showing title, unit price, quantity and an image
 * loaded by Glide. An evaluate link is shown or hidden for all rows at once, depending on a single
 * adapter-wide flag.
 */
package com.telrizo.saniclean.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.bean.OrderBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单里的产品数据
 */
public class OrderProAdapter extends BaseQuickAdapter<OrderBean.OrderPro, BaseViewHolder> {

    /**
     * Starts false, so the evaluate link stays hidden unless showPj(true) is called.
     */
    private boolean isShowPj = false;

    public OrderProAdapter(int layoutResId, @Nullable List<OrderBean.OrderPro> data) {
        super(layoutResId, data);
    }

    /**是否可以评价*/
    public void showPj(boolean canpj){
        // This only sets the flag that convert reads. Rows already on screen change only when they
        // are bound again.
        isShowPj = canpj;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.OrderPro item) {
        helper.setText(R.id.tv_name,item.title)
              .setText(R.id.tv_price,mContext.getString(R.string.rmb_X,item.price))
              .setText(R.id.tv_size,"x "+item.size)
              .addOnClickListener(R.id.tv_pj);
        ImageView img = helper.getView(R.id.img_pic);
        // The picture URL is loaded asynchronously with a cross-fade into the row's image view.
        Glide.with(mContext)
                .load(item.pic)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(img);
        TextView tv_pj = helper.getView(R.id.tv_pj);
        if(isShowPj)tv_pj.setVisibility(View.VISIBLE);
        else tv_pj.setVisibility(View.GONE);
    }
}
