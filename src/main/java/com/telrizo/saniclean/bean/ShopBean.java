/*
 * Combines a city list, a shop list and ad entries borrowed from ProductBean.AD.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class ShopBean extends BaseBean {
    public List<City> city;
    public List<Shop> data;
    public List<ProductBean.AD> ad;

    public static class City {
        public int id;
        public String title;
    }

    public static class Shop {
        public int uid;
        public String company;
        public int pm;
        public String logo;
        /**
         * cityid is a String here while ShopBean.City.id is an int, so matching the two needs a
         * conversion.
         */
        public String cityid;
    }
}
