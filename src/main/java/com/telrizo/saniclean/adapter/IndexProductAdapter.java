/*
 * Builds each home page section row from an IndexBean.Product. The row holds a title, a main ad
 * bound by bindAd, a nested MyGridView backed by a new ProductItemAdapter, and an ad strip rebuilt
 * from item_index_ad views. Rows are recycled through a ViewHolder, so every part is reset on each
 * bind. The strip is emptied before it is refilled, and bindAd and the list checks set visibility
 * in both directions.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.MyGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

/**
 * Home page product sections, one row each: the section title, its ad picture (tap opens the ad
 * link), a grid of its products (ProductItemAdapter, tap opens the product) and a strip of extra
 * ads. Missing parts of a section are hidden.
 */
public class IndexProductAdapter extends BaseAdapter {

    public Context mContext;
    public List<IndexBean.Product> list;
    private LayoutInflater inflater;

    public IndexProductAdapter(Context ctx, List<IndexBean.Product> list) {
        this.mContext = ctx;
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list means no sections.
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
            convertView = inflater.inflate(R.layout.item_index_product, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_ad = (ImageView) convertView.findViewById(R.id.img_ad);
            holder.gv_product = (MyGridView) convertView.findViewById(R.id.gv_product);
            holder.lt_ads = (LinearLayout) convertView.findViewById(R.id.lt_ads);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexBean.Product product = list.get(position);
        holder.tv_title.setText(product.title);
        bindAd(holder.img_ad, product.ad);
        // A null or empty product list hides the grid. Otherwise a new ProductItemAdapter is set
        // on each bind, replacing the one a recycled row held.
        if (product.list == null || product.list.isEmpty()) {
            holder.gv_product.setVisibility(View.GONE);
        } else {
            holder.gv_product.setVisibility(View.VISIBLE);
            holder.gv_product.setAdapter(new ProductItemAdapter(mContext, product.list));
        }
        // Cleared first, since a recycled row still holds the ad views of the section it showed
        // before; without this, ads would pile up.
        holder.lt_ads.removeAllViews();
        if (product.ads != null) {
            for (int i = 0; i < product.ads.size(); i++) {
                // The strip is passed as parent only for layout params (attachToRoot false); the
                // view is added explicitly after bindAd.
                ImageView img = (ImageView) inflater.inflate(R.layout.item_index_ad, holder.lt_ads, false);
                bindAd(img, product.ads.get(i));
                holder.lt_ads.addView(img);
            }
        }
        // The strip shows only when at least one ad view was added; a null or empty ads list
        // leaves it GONE.
        holder.lt_ads.setVisibility(holder.lt_ads.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Shows the ad picture and opens its link on tap; hides the view when there is no ad.
     */
    private void bindAd(ImageView img, final IndexBean.Product.Ad ad) {
        if (ad == null) {
            img.setVisibility(View.GONE);
            // Clears a listener left from an earlier bind of a recycled view, so a hidden view
            // keeps no old ad link.
            img.setOnClickListener(null);
            return;
        }
        img.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(ad.pic).transition(new DrawableTransitionOptions().crossFade()).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad with a null or empty url still shows its picture, but a tap does nothing.
                if (!TextUtils.isEmpty(ad.url)) {
                    ToActivity.startWebActivity(mContext, ad.url);
                }
            }
        });
    }

    class ViewHolder {
        private TextView tv_title;
        private ImageView img_ad;
        private MyGridView gv_product;
        private LinearLayout lt_ads;
    }
}
