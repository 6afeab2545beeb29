/*
 * Binds product records into grid cells that show the trimmed model text as the title, a picture
 * and a badge image. The badge appears only when tjid contains "6". Tapping a cell passes the
 * product id to ProductApi.toProductInfo. The cell is inflated once and its subviews are cached in
 * a ViewHolder tag.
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

public class ProductItemAdapter extends BaseAdapter {

    public Context mContext;
    public List<ProductBean.ProductData> list;
    private LayoutInflater inflater;

    public ProductItemAdapter(Context ctx, List<ProductBean.ProductData> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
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
            // A recycled cell reuses its ViewHolder, so only the first bind of each cell pays for
            // the findViewById lookups.
            convertView = inflater.inflate(R.layout.item_gird_product, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.img_patent = (ImageView) convertView.findViewById(R.id.img_patent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductBean.ProductData productItem = list.get(position);
        // Any tjid containing 6, such as "6" or "26", shows the badge. An empty or null tjid, or
        // one without 6, hides it. Both hide branches are needed because a recycled cell keeps its
        // previous visibility.
        if (!TextUtils.isEmpty(productItem.tjid)){
            if (productItem.tjid.contains("6")){
                holder.img_patent.setVisibility(View.VISIBLE);
            }else{
                holder.img_patent.setVisibility(View.GONE);
            }
        }else{
            holder.img_patent.setVisibility(View.GONE);
        }
        // A product without a model shows an empty title. Surrounding whitespace is dropped.
        holder.tv_title.setText(productItem.xinghao == null ? "" : productItem.xinghao.trim());
        // The picture loads asynchronously. Loading into a reused ImageView replaces the request
        // left from that view's previous product.
        Glide.with(mContext).load(productItem.pic).transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        // The click is rebound on each getView, so the captured productItem always matches the
        // cell's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductApi.toProductInfo(mContext, productItem.id);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title;
        private ImageView img_pic,img_patent;
    }

}
