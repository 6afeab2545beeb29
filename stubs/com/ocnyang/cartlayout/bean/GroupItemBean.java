/* Stand-in for the CartLayout library (com.ocnyang.cartlayout, OCNYang), not served by any registry: only the members this app calls. */
package com.ocnyang.cartlayout.bean;

/** Group (shop) row; its children are the child rows that follow it in the list. */
public class GroupItemBean extends CartItemBean {

    public GroupItemBean() {
        setItemType(TYPE_GROUP);
    }
}
