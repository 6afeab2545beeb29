/*
 * Binds product records into list rows that show a title, a picture and a badge image. The badge
 * is visible only when tjid contains "6". No click listener is set, so tapping a row does nothing
 * here. Subviews are looked up once per inflated row and kept in a ViewHolder tag for recycling.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class ProductShareItemAdapter extends BaseAdapter {

    public Context mContext;
    public List<ProductBean.ProductData> list;
    private LayoutInflater inflater;

    public ProductShareItemAdapter(Context ctx, List<ProductBean.ProductData> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Otherwise the cached holder
            // is reused.
            convertView = inflater.inflate(R.layout.item_listview_product, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.img_patent = (ImageView) convertView.findViewById(R.id.img_patent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductBean.ProductData productItem = list.get(position);
        // The badge shows for any non-empty tjid containing the character 6, for example "6" or
        // "36". Every other case sets it GONE so that a recycled row does not keep a stale badge.
        if (!TextUtils.isEmpty(productItem.tjid)){
            if (productItem.tjid.contains("6")){
                holder.img_patent.setVisibility(View.VISIBLE);
            }else{
                holder.img_patent.setVisibility(View.GONE);
            }
        }else{
            holder.img_patent.setVisibility(View.GONE);
        }
        // The title is concatenated with an empty string, so a null title appears as the text
        // "null".
        holder.tv_title.setText("" + productItem.title);
        Glide.with(mContext).load(productItem.pic).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        return convertView;
    }

    class ViewHolder {
        private ImageView img_pic,img_patent;
        private TextView tv_title;
    }

}
