/*
 * Shows a grid of IndexBean.NewShop entries, each cell binding the company name and the logo,
 * which Glide loads with a cross-fade. Cells are recycled through a ViewHolder kept in the view
 * tag. Each bind replaces the cell's click listener, so a tap calls FactoryApi.toShopInfo with the
 * uid of the shop the cell shows now.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.factory.FactoryApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

/**
 * Grid of newly joined shops on the home page: logo and company name. A tap opens the shop page.
 */
public class BaseGirdAdapter extends BaseAdapter {

    public Context mContext;
    public List<IndexBean.NewShop> list;
    private LayoutInflater inflater;

    public BaseGirdAdapter(Context ctx, List<IndexBean.NewShop> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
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
        // Only a new cell is inflated and has its views looked up; a recycled one reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gird, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndexBean.NewShop shop = list.get(position);
        // A null company shows as empty text; otherwise surrounding spaces are trimmed, so " Acme
        // " shows as "Acme".
        holder.tv_title.setText(shop.company == null ? "" : shop.company.trim());
        Glide.with(mContext).load(shop.logo).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        // Set on every bind, since a recycled cell would otherwise still open the shop it showed
        // before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FactoryApi.toShopInfo(mContext, shop.uid);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView img_pic;
        private TextView tv_title;
    }
}
