/*
 * Fills one supplier row with the shop name, the shop logo and up to three product pictures, each
 * loaded by Glide with a cross-fade.
 */
package com.telrizo.saniclean.user.supplier;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.user.supplier.bean.SupplierBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MySupplierAdapter extends BaseQuickAdapter<SupplierBean.Supplier, BaseViewHolder> {


    public MySupplierAdapter(int layoutResId, @Nullable List<SupplierBean.Supplier> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplierBean.Supplier item) {
        // The shop name is the only text in the row; the other views are images.
        helper.setText(R.id.tv_title, item.shop_name);

        ImageView logo = helper.itemView.findViewById(R.id.img_supplier);
        ImageView img1 = helper.itemView.findViewById(R.id.img_product_1);
        ImageView img2 = helper.itemView.findViewById(R.id.img_product_2);
        ImageView img3 = helper.itemView.findViewById(R.id.img_product_3);

        // The logo needs no clearing because every row loads a new one into it.
        Glide.with(mContext).load(item.shop_logo).transition(new DrawableTransitionOptions().crossFade()).into(logo);
        // A recycled row still holds the pictures of the supplier it showed before.
        Glide.with(mContext).clear(img1);
        Glide.with(mContext).clear(img2);
        Glide.with(mContext).clear(img3);
        // Only the first three entries of pros have an image slot. With two products img3 stays
        // cleared, with five the fourth and fifth are skipped, and an empty list leaves all three
        // slots cleared.
        for (int i = 0; i < item.pros.size(); i++) {
            if (i == 0) {
                Glide.with(mContext).load(item.pros.get(0).pic).transition(new DrawableTransitionOptions().crossFade()).into(img1);
            } else if (i == 1) {
                Glide.with(mContext).load(item.pros.get(1).pic).transition(new DrawableTransitionOptions().crossFade()).into(img2);
            } else if (i == 2) {
                Glide.with(mContext).load(item.pros.get(2).pic).transition(new DrawableTransitionOptions().crossFade()).into(img3);
            }
        }
    }
}
