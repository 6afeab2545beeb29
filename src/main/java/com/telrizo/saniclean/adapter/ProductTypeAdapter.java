/*
 * Binds category entries into grid cells that show a trimmed title and a picture. A tap opens
 * ProductListActivity when isProduct is true and FactoryListActivity otherwise, passing the
 * category id and title as string extras. A product tap also passes PRODUCT_TJ_ID, but only when
 * tjid is above zero. isProduct is fixed at construction, while tjid can be changed through
 * setTjID.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ClassifyBean;
import com.telrizo.saniclean.factory.FactoryListActivity;
import com.telrizo.saniclean.product.ProductListActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class ProductTypeAdapter extends BaseAdapter {

    public Context mContext;
    public List<ClassifyBean.Type.ProductType> list;
    private LayoutInflater inflater;
    /**
     * Chooses which activity a tap opens. The constructor sets it.
     */
    private boolean isProduct = true;
    /**
     * Zero or less means no PRODUCT_TJ_ID extra is sent.
     */
    private int tjid = 0;

    /**
     * The click listener reads this field when the tap happens, so a new value also affects cells
     * that were bound earlier.
     */
    public void setTjID(int tjid) {
        this.tjid = tjid;
    }

    public ProductTypeAdapter(Context ctx, List<ClassifyBean.Type.ProductType> list, boolean isProduct) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        this.isProduct = isProduct;
    }

    /**
     * Swaps in the new list reference, with no copy and no merge, and then redraws the grid.
     */
    public void updateData(List<ClassifyBean.Type.ProductType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.item_gird, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ClassifyBean.Type.ProductType productType = list.get(position);
        // The title must be non-null because trim is called on it directly. Surrounding spaces are
        // dropped, so "  Tiles " shows as "Tiles".
        holder.tv_title.setText(productType.title.trim());
        Glide.with(mContext).load(productType.pic).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isProduct) {
                    intent.setClass(mContext, ProductListActivity.class);
                    // The check applies only on the product path. For example, tjid 3 adds the
                    // extra, while the default 0 leaves it out.
                    if (tjid > 0) {
                        intent.putExtra("PRODUCT_TJ_ID", tjid);
                    }
                } else {
                    intent.setClass(mContext, FactoryListActivity.class);
                }
                // setFlags replaces any existing flags with CLEAR_TOP. If the target activity is
                // already in the task, the activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The id is sent as a string, so id 12 becomes "12". The receiving activity must
                // read this extra as a String, not an int.
                intent.putExtra("PRODUCT_TYPE_ID", "" + productType.id);
                intent.putExtra("PRODUCT_TYPE_VALUE", "" + productType.title);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title;
        private ImageView img_pic;
    }

}
