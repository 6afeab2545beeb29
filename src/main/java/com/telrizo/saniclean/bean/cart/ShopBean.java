package com.telrizo.saniclean.bean.cart;

import com.ocnyang.cartlayout.bean.GroupItemBean;

import java.io.Serializable;

/**
 * Shop header row of the cart (item type 1); its goods rows follow it in the list.
 */
public class ShopBean extends GroupItemBean implements Serializable {
    private long shop_id;
    private String shop_name;

    public long getShop_id() {
        return shop_id;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
