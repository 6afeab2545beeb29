/*
 * Builds vlayout SubAdapter sections for the product list screen. getSelectorAdapter makes one
 * sticky row of sort and filter buttons, and getProductAdapter makes a two-column grid with one
 * cell per product. Both bind their views in onBindViewHolderWithOffset and leave the plain
 * onBindViewHolder empty. Each section returns its own fixed item type, 17 for the selector and 11
 * for products, so a holder made from one layout is never bound as the other.
 */
package com.telrizo.saniclean.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.SubAdapter;
import com.telrizo.saniclean.bean.ProductBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ProductAdapterUtil {

    /**
     * Returns a one-item section whose buttons all report to the caller's listener; the listener
     * tells them apart by view and reaches the view it needs through the tag_view tag.
     */
    public static SubAdapter getSelectorAdapter(Context context, List<ProductBean.City> city, ProductBean.Filter filter, View.OnClickListener onSelectorClickListener) {
        // The sticky helper keeps this row pinned at the top of the list while the products scroll
        // under it.
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        return new SubAdapter(context, layoutHelper, 1) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Logs the item type each time a selector holder is created.
                Logger.e("viewType getProductAdapter ========= " + viewType);
                return new MainViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.view_topbar_selector, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
                LinearLayout lt_orderby_all = holder.itemView.findViewById(R.id.lt_orderby_all);
                LinearLayout lt_orderby_hot = holder.itemView.findViewById(R.id.lt_orderby_hot);
                LinearLayout lt_orderby_city = holder.itemView.findViewById(R.id.lt_orderby_city);
                LinearLayout lt_orderby_shop = holder.itemView.findViewById(R.id.lt_orderby_shop);
                TextView tv_select_patent = holder.itemView.findViewById(R.id.tv_select_patent);
                LinearLayout lt_orderby_cz = holder.itemView.findViewById(R.id.lt_orderby_cz);
                LinearLayout lt_orderby_lx = holder.itemView.findViewById(R.id.lt_orderby_lx);
                LinearLayout lt_orderby_gn = holder.itemView.findViewById(R.id.lt_orderby_gn);
                LinearLayout lt_orderby_bm = holder.itemView.findViewById(R.id.lt_orderby_bm);
                LinearLayout lt_orderby_wg = holder.itemView.findViewById(R.id.lt_orderby_wg);
                LinearLayout selector = holder.itemView.findViewById(R.id.view_tobbar_selector);
                ImageView img_orderby_all = holder.itemView.findViewById(R.id.img_orderby_all);
                ImageView img_orderby_hot = holder.itemView.findViewById(R.id.img_orderby_hot);

                // The two ordering rows carry their own arrow image so the listener can change
                // that icon; every other button carries the whole selector row instead.
                lt_orderby_all.setTag(R.id.tag_view, img_orderby_all);
                lt_orderby_hot.setTag(R.id.tag_view, img_orderby_hot);
                lt_orderby_city.setTag(R.id.tag_view, selector);
                lt_orderby_shop.setTag(R.id.tag_view, selector);
                tv_select_patent.setTag(R.id.tag_view, selector);
                lt_orderby_cz.setTag(R.id.tag_view, selector);
                lt_orderby_lx.setTag(R.id.tag_view, selector);
                lt_orderby_bm.setTag(R.id.tag_view, selector);
                lt_orderby_wg.setTag(R.id.tag_view, selector);
                lt_orderby_gn.setTag(R.id.tag_view, selector);

                // All ten views share one listener and are re-wired on every bind, so a recycled
                // holder never keeps a listener from earlier.
                lt_orderby_all.setOnClickListener(onSelectorClickListener);
                lt_orderby_hot.setOnClickListener(onSelectorClickListener);
                lt_orderby_city.setOnClickListener(onSelectorClickListener);
                lt_orderby_shop.setOnClickListener(onSelectorClickListener);
                tv_select_patent.setOnClickListener(onSelectorClickListener);
                lt_orderby_cz.setOnClickListener(onSelectorClickListener);
                lt_orderby_lx.setOnClickListener(onSelectorClickListener);
                lt_orderby_gn.setOnClickListener(onSelectorClickListener);
                lt_orderby_bm.setOnClickListener(onSelectorClickListener);
                lt_orderby_wg.setOnClickListener(onSelectorClickListener);
            }

            @Override
            public int getItemViewType(int position) {
                // Fixed at 17 and distinct from the product cells' 11, so holders for this sticky
                // row are reused only for this row.
                return 17;
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
        };
    }

    /**
     * Returns a two-column grid section sized from productData.size() at creation; binding reads
     * productData by position, so the list must not shrink after this call.
     */
    public static SubAdapter getProductAdapter(Context context, List<ProductBean.ProductData> productData) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        // The background colour fills the grid area behind the product cells.
        gridLayoutHelper.setBgColor(context.getResources().getColor(R.color.background));

        return new SubAdapter(context, gridLayoutHelper, productData.size()) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getProductAdapter ========= " + viewType);
                return new MainViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_product, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
                ImageView imageView = holder.itemView.findViewById(R.id.img_pic);
                ImageView img_patent = holder.itemView.findViewById(R.id.img_patent);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                TextView tv_city = holder.itemView.findViewById(R.id.tv_city);
                TextView tv_type = holder.itemView.findViewById(R.id.tv_type);
                TextView tv_views = holder.itemView.findViewById(R.id.tv_views);
                TextView tv_price = holder.itemView.findViewById(R.id.tv_price);

                // Holders are recycled, so every branch sets the badge's visibility; otherwise a
                // badge from an earlier product could stay visible.
                if (!TextUtils.isEmpty(productData.get(position).tjid)) {
                    // It is a substring test: a tjid of "6" or "2,6" shows the badge, while "3",
                    // empty or null hides it.
                    if (productData.get(position).tjid.contains("6")) {
                        img_patent.setVisibility(View.VISIBLE);
                    } else {
                        img_patent.setVisibility(View.GONE);
                    }
                } else {
                    img_patent.setVisibility(View.GONE);
                }
                tv_price.setText(productData.get(position).price_info);
                tv_title.setText(productData.get(position).title);
                tv_city.setText(productData.get(position).cityname);
                tv_type.setText(productData.get(position).xinghao);
                tv_views.setText(productData.get(position).browse);
                // Glide loads the picture into the recycled image view with a cross-fade,
                // replacing whatever the holder showed before.
                Glide.with(context).load(productData.get(position).pic)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(imageView);

                // The click listener is set again on each bind so it captures this cell's
                // position, which is the index within this section.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail page for the product at this position using its numeric
                        // id.
                        ProductApi.toProductInfo(context, productData.get(position).id);
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                // Fixed at 11 and distinct from the selector's 17, so product holders are shared
                // only with other type-11 sections.
                return 11;
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
        };
    }
}
