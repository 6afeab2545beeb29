/*
 * Serves several shapes at once: a product list, a Filter, a single ProductInfo and a city list,
 * each staying null unless set. ProductData is reused by IndexBean and AgencyInfoBean, and AD is
 * reused by ShopBean, so edits here reach those beans. Filter's ad list borrows IndexBean.Banner.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class ProductBean extends BaseBean {
    public List<ProductData> data;
    public Filter filter;
    public ProductInfo info;
    public List<City> city;

    public static class ProductInfo {
        public int id;
        public String title;
        public int uid;
        public String pic;
        public String xinghao;
        public int cityid;
        public List<String> cz;
        public List<String> bm;
        public List<String> lx;
        public List<String> gn;
        public String company;
        public String other;
        public String tel;
        public String fax;
        public String phone1;
        public int browse;
        public String ads;
        public String cityname;
        public String nickname;
        public String mobile;
        public String share_url;
    }

    public static class Filter {
        public List<String> cz;
        public List<String> bm;
        public List<String> lx;
        public List<String> gn;
        public List<IndexBean.Banner> ad;
        public List<String> wg;
    }

    /**
     * Separate from CityBean.City and ShopBean.City; this one has an int id and a title.
     */
    public static class City {
        public int id;
        public String title;
    }

    public static class ProductData {
        /**
         * Counters such as clicks and browse are Strings here, while ProductInfo.browse is an int.
         */
        public int id;
        public String title;
        public String pic;
        public String xinghao;
        public String price_info;
        public String city;
        public String cityname;
        public String clicks;
        /**
         * Starts as an empty string rather than null.
         */
        public String tjid = "";
        public String browse;
    }

    /**
     * Also the element type of ShopBean.ad.
     */
    public static class AD {
        public String url;
        public String pic;
    }
}
