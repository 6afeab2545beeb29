/* Stand-in for the CartLayout library (com.ocnyang.cartlayout, OCNYang), not served by any registry: only the members this app calls. */
package com.ocnyang.cartlayout.viewholder;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ocnyang.cartlayout.bean.ICartItem;

/** Cart row holder: the bound item and the row's check box (if it has one). */
public class CartViewHolder extends RecyclerView.ViewHolder {

    /** The item shown by this row; set by bindData before the adapter fills the row. */
    protected ICartItem mICartItem;
    /** The check box found by the id given to the constructor, or null (id -1 / not found). */
    public CheckBox mCheckBox;

    public CartViewHolder(@NonNull View itemView, @IdRes int checkboxId) {
        super(itemView);
        if (checkboxId != View.NO_ID) {
            View view = itemView.findViewById(checkboxId);
            if (view instanceof CheckBox) {
                mCheckBox = (CheckBox) view;
            }
        }
    }

    /** Shows the item's check state and remembers the item. */
    public void bindData(ICartItem cartItem) {
        this.mICartItem = cartItem;
        if (mCheckBox != null) {
            mCheckBox.setChecked(cartItem.isChecked());
        }
    }
}
