/*
 * Adapts the cart layout library's CartAdapter to this app's cart screen. The three holder
 * factories and three layout getters pair each row kind with its holder and layout.
 * onBindViewHolder fills the app's own fields after the base class has bound the row. Goods rows
 * use an anonymous ChildViewHolder whose onNeedCalculate is routed to the listener held by the
 * base adapter.
 */
package com.telrizo.saniclean.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ViewHolder.cart.ChildViewHolder;
import com.telrizo.saniclean.adapter.ViewHolder.cart.GroupViewHolder;
import com.telrizo.saniclean.adapter.ViewHolder.cart.NormalViewHolder;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.bean.cart.ShopBean;
import com.ocnyang.cartlayout.CartAdapter;
import com.ocnyang.cartlayout.bean.ICartItem;
import com.ocnyang.cartlayout.viewholder.CartViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Cart list: shop headers (type 1) with a check box and the shop name, and goods rows (type 2)
 * with a check box, picture, name, tier price, stock and an editable amount. Amount changes ask
 * the check-change listener to recalculate the totals.
 */
public class CartMainAdapter extends CartAdapter<CartViewHolder> {

    public CartMainAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected CartViewHolder getNormalViewHolder(View itemView) {
        return new NormalViewHolder(itemView, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View itemView) {
        // R.id.checkbox is the id of the check box view inside the row layout that the holder is
        // given.
        return new GroupViewHolder(itemView, R.id.checkbox);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View itemView) {
        return new ChildViewHolder(itemView, R.id.checkbox) {
            @Override
            public void onNeedCalculate() {
                // The listener may be unset, so this null check keeps an amount change from
                // failing when no screen listens.
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCalculateChanged(null);
                }
            }
        };
    }

    @Override
    protected int getNormalItemLayout() {
        return R.layout.item_cart_normal;
    }

    @Override
    protected int getGroupItemLayout() {
        return R.layout.item_cart_group;
    }

    @Override
    protected int getChildItemLayout() {
        return R.layout.item_cart_child;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // The base bind runs first, so the fields set below are applied after anything it sets on
        // the same row.
        super.onBindViewHolder(holder, position);
        // mData is the base adapter's item list, indexed directly by position. The holder type
        // reflects the item type, so the casts below assume that goods rows hold a GoodsBean and
        // shop headers hold a ShopBean.
        ICartItem item = mData.get(position);
        if (holder instanceof ChildViewHolder) {
            ChildViewHolder child = (ChildViewHolder) holder;
            GoodsBean goods = (GoodsBean) item;
            child.textView.setText(goods.getGoods_name());
            // The "#.00" pattern always gives two decimals, so a price of 12.5 shows as "¥ 12.50".
            child.textViewPrice.setText("¥ " + new DecimalFormat("#.00").format(goods.getGoods_price()));
            child.textViewNum.setText(String.valueOf(goods.getGoods_amount()));
            child.textBuyNum.setText(mContext.getString(R.string.buy_num) + goods.getGoods_amount());
            // cart_stock is a format string, and the stock value is passed as its argument.
            child.tv_amount.setText(mContext.getString(R.string.cart_stock, goods.getStock()));
            Glide.with(mContext).load(goods.getPic()).into(child.draw_goods);
        } else if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).textView.setText(((ShopBean) item).getShop_name());
        } else if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).textView.setText("");
        }
    }
}
