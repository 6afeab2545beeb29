/*
 * Holds a row's TextView and its img_close ImageView. Both are looked up once when the holder is
 * built, so binding code can reach them without more findViewById calls. No listeners are attached
 * here.
 */
package com.telrizo.saniclean.adapter.ViewHolder.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.ocnyang.cartlayout.viewholder.CartViewHolder;

public class NormalViewHolder extends CartViewHolder {

    public TextView textView;
    public ImageView imgViewClose;

    public NormalViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        textView = (TextView) itemView.findViewById(R.id.tv);
        imgViewClose = (ImageView) itemView.findViewById(R.id.img_close);

    }

}
