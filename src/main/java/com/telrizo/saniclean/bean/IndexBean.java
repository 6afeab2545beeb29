/*
 * Groups several independent lists into one bean: banners under two keys, product sections,
 * notices, new shops, shops and types. Banner serves both pp and banner. Shop and Product reuse
 * ProductBean.ProductData for their items, so edits to that class change this bean too.
 */
package com.telrizo.saniclean.bean;

import java.util.ArrayList;
import java.util.List;

public class IndexBean extends BaseBean {
    public List<Banner> pp;
    public List<Banner> banner;
    public List<Product> pro;
    public List<Notice> notice;
    public List<NewShop> newshop;
    public List<Shop> shop;
    public List<Type> type;

    public static class Type {
        public String id;
        public String title;
        public String pic;
        /**
         * Starts at zero, the same value an unset int field gets anyway.
         */
        public int is_pj = 0;
    }

    public static class Shop {
        public String shopid;
        public String title;
        /**
         * Starts as an empty list, so a Shop made with new reports no items instead of null until
         * something replaces the list.
         */
        public List<ProductBean.ProductData> pros = new ArrayList<>();
        public ShopInfo shopinfo;

        public static class ShopInfo {
            public String company;
            public String banner;
            public int uid;
        }
    }

    public static class Product {
        public String title;
        /**
         * A Product holds a single Ad and a list of Ads side by side, and both use the nested Ad
         * class.
         */
        public Ad ad;
        public List<ProductBean.ProductData> list;
        public List<Ad> ads;

        public static class Ad {
            public String title;
            public String pic;
            public String url;
        }
    }

    public static class NewShop {
        public int uid;
        public String company;
        public String logo;
    }

    public static class Notice {
        public int id;
        public String title;
    }

    /**
     * Used for both the pp and banner lists, and also by ProductBean.Filter.ad.
     */
    public static class Banner {
        public String title;
        public String pic;
        public String coverm;
        public String url;
    }
}
