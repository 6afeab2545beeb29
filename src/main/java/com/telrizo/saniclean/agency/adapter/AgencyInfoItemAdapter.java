/*
 * Feeds one section of products into a vlayout DelegateAdapter. The LayoutHelper given to the
 * constructor decides how the section is arranged, and onCreateLayoutHelper hands back that same
 * instance. Each row shows a product's picture, xinghao text and price_info text, and a tap opens
 * the product through ProductApi.
 */
package com.telrizo.saniclean.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.product.ProductApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class AgencyInfoItemAdapter extends DelegateAdapter.Adapter<AgencyInfoItemAdapter.ItemViewHolder>{

    private Context context;
    private List<ProductBean.ProductData> products;
    private LayoutHelper helper;

    /**
     * The product list is kept by reference and read by position in every bind.
     */
    public AgencyInfoItemAdapter(Context context, LayoutHelper layoutHelper, List<ProductBean.ProductData> products) {
        this.context = context;
        this.products = products;
        helper = layoutHelper;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_product, viewGroup,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Glide.with(context).load(products.get(position).pic)
                .transition(new DrawableTransitionOptions().crossFade()).into(holder.img_pic);
        holder.tv_title.setText(products.get(position).xinghao);
        holder.tv_price.setText(products.get(position).price_info);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position of this bind, so it opens the product that was
                // at that index when the row was bound.
                ProductApi.toProductInfo(context,products.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // products must not be null, since there is no null check here. An empty list gives an
        // empty section.
        return products.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, 2, so all rows of this section share one kind of
        // holder.
        return 2;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img_pic)
        ImageView img_pic;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_price)
        TextView tv_price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
