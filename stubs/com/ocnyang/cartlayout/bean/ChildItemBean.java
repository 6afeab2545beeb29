/* Stand-in for the CartLayout library (com.ocnyang.cartlayout, OCNYang), not served by any registry: only the members this app calls. */
package com.ocnyang.cartlayout.bean;

/** Child (goods) row, with the id of the group it belongs to. */
public class ChildItemBean extends CartItemBean {

    private int groupId;

    public ChildItemBean() {
        setItemType(TYPE_CHILD);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
