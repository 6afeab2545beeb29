/*
 * Binds FootprintBean.Footprint records to recycled rows and sends a row tap to
 * ProductApi.toProductInfo with that record's proid. The constructor supplies the first page, and
 * add appends later pages to the same list before redrawing. Positions therefore keep matching
 * list indexes, and each bind builds the click listener for the record at its position.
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
import com.telrizo.saniclean.bean.FootprintBean;
import com.telrizo.saniclean.product.ProductApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

/**
 * Rows of products the user has viewed: picture, name and time. A tap opens the product page.
 */
public class FootprintAdapter extends BaseAdapter {

    public Context mContext;
    public List<FootprintBean.Footprint> list;
    private LayoutInflater inflater;

    public FootprintAdapter(Context ctx, List<FootprintBean.Footprint> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Appends a later page into the list given to the constructor.
     */
    public void add(List<FootprintBean.Footprint> list) {
        // The constructor's list must be non-null and modifiable, since pages are appended into
        // it; a first page of 10 plus a next page of 10 gives 20 rows.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
            convertView = inflater.inflate(R.layout.item_footprint, parent, false);
            holder = new ViewHolder();
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures this record, not whichever record the row
        // shows later.
        final FootprintBean.Footprint footprint = list.get(position);
        holder.tv_title.setText(footprint.proname);
        holder.tv_time.setText(footprint.addtime);
        // The picture loads asynchronously with a cross-fade, and Glide.with(mContext) ties the
        // load to that context.
        Glide.with(mContext).load(footprint.propic).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        // Replaced on every bind, because a recycled row that kept its old listener would open the
        // previous product.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductApi.toProductInfo(mContext, footprint.proid);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView img_pic;
        private TextView tv_title, tv_time;
    }
}
