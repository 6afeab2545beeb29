/* Stand-in for the CartLayout library (com.ocnyang.cartlayout, OCNYang), not served by any registry: only the members this app calls. */
package com.ocnyang.cartlayout.listener;

import com.ocnyang.cartlayout.bean.ICartItem;

/** Told by the CartAdapter when a row's check box is toggled and when totals must be recalculated. */
public interface OnCheckChangeListener {

    /** The row at position was checked or unchecked by the user (its item already updated). */
    void onCheckedChanged(int position, boolean isChecked);

    /** Checks or amounts changed; item is the row that changed, or null for several rows. */
    void onCalculateChanged(ICartItem cartItemBean);
}
