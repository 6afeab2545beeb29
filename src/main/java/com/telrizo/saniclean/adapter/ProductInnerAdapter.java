/*
 * Binds product records into list rows. For each product a row shows its title, model (xinghao),
 * city, click count and picture, plus a badge image that appears only when tjid contains "6".
 * Tapping a row passes the product id to ProductApi.toProductInfo. The list given to the
 * constructor is kept by reference, so add and the caller work on the same list.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.product.ProductApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class ProductInnerAdapter extends BaseAdapter {

    public Context mContext;
    public List<ProductBean.ProductData> list;
    private LayoutInflater inflater;

    public ProductInnerAdapter(Context ctx, List<ProductBean.ProductData> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the list held since construction, so the caller's list grows as well.
     * notifyDataSetChanged makes the view ask getCount and getView again, which shows the new
     * rows.
     */
    public void add(List<ProductBean.ProductData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it follows a row's place in the list rather than the
        // product in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row exists. The row is inflated and its subviews
        // are cached in a ViewHolder tag, so later recycles skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_views = (TextView) convertView.findViewById(R.id.tv_views);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.img_patent = (ImageView) convertView.findViewById(R.id.img_patent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductBean.ProductData productItem = list.get(position);
        // Concatenating with an empty string turns each field, numbers included, into text. A null
        // field shows as the word "null".
        holder.tv_title.setText("" + productItem.title);
        holder.tv_city.setText("" + productItem.city);
        holder.tv_type.setText("" + productItem.xinghao);
        holder.tv_views.setText("" + productItem.clicks);
        // The badge shows only when tjid is non-empty and contains the character 6 anywhere, so
        // "16" and "61" both count. Each branch sets visibility because a recycled row keeps the
        // visibility left by its previous product.
        if (!TextUtils.isEmpty(productItem.tjid)) {
            if (productItem.tjid.contains("6")) {
                holder.img_patent.setVisibility(View.VISIBLE);
            } else {
                holder.img_patent.setVisibility(View.GONE);
            }
        } else {
            holder.img_patent.setVisibility(View.GONE);
        }
        // Glide loads the picture asynchronously with a cross-fade. Starting a new load into the
        // same ImageView replaces the recycled row's earlier request.
        Glide.with(mContext).load(productItem.pic).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        // The listener is set again on every bind, so it captures this position's product and not
        // the one a recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductApi.toProductInfo(mContext, productItem.id);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title, tv_type, tv_city, tv_views;
        private ImageView img_pic, img_patent;
    }

}
