/*
 * Fills one collected-product row from a CollectionBean.Collection with the shop name, product
 * title, prices, and stock and sales counts as text, and shows the product picture loaded by Glide
 * with a cross-fade.
 */
package com.telrizo.saniclean.user.collection;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean.Collection, BaseViewHolder> {

    public CollectionAdapter(int layoutResId, @Nullable List<CollectionBean.Collection> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean.Collection item) {
        helper.setText(R.id.tv_title, item.shop_name)
                .setText(R.id.tv_cost, "\uffe5 " + item.price)
                .setText(R.id.tv_product_title, item.title)
                .setText(R.id.tv_ori_cost, mContext.getString(R.string.act_collection_old_price, item.old_price))
                .setText(R.id.tv_stock, mContext.getString(R.string.act_collection_stock, "" + item.stock, "" + item.sold));

        ImageView imageView = helper.itemView.findViewById(R.id.img_product);
        Glide.with(mContext).load(item.pic).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
}
