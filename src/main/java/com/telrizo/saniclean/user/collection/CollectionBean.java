/*
 * Holds the list of collected products parsed from the response. Each Collection row carries the
 * pro_id used to open the product, the display texts, the picture address, prices kept as strings,
 * and integer stock and sold counts.
 */
package com.telrizo.saniclean.user.collection;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class CollectionBean extends BaseBean {

    public List<Collection> data;

    public static class Collection {
        public int id;
        public int uid;
        public int pro_id;
        public String addtime;
        public String shop_name;
        public String title;
        public String pic;
        public String price;
        public String old_price;
        public int stock;
        public int sold;
        public int shop_id;
    }
}
