/*
 * Holds a row's single TextView (id tv), found once when the holder is built, on top of the cart
 * layout's CartViewHolder base.
 */
package com.telrizo.saniclean.adapter.ViewHolder.cart;

import android.view.View;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.ocnyang.cartlayout.viewholder.CartViewHolder;

public class GroupViewHolder extends CartViewHolder {

    public TextView textView;

    public GroupViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        textView = (TextView) itemView.findViewById(R.id.tv);
    }

}
