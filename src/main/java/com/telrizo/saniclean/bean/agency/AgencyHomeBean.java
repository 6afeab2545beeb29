/*
 * Nests three lists under data: Banner, Recommend and Dealer entries. Nearly every field is a
 * String, including ids, sort and status, so ordering by sort needs a numeric conversion.
 * Dealer.distance is the only numeric field, and AgencyListBean reuses Dealer.
 */
package com.telrizo.saniclean.bean.agency;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class AgencyHomeBean extends BaseBean {

    public Agency data;

    public static class Agency {
        public List<Banner> adsense;
        public List<Recommend> recommend;
        public List<Dealer> dealer;
    }

    public static class Banner {
        public String id;
        public String name;
        public String pic;
        public String url;
        public String sort;
        public String dealer_id;
        public String status;
        public String create_time;
        public String update_time;
    }

    /**
     * Like Banner, except that it has a small and a large picture instead of one pic.
     */
    public static class Recommend {
        public String id;
        public String name;
        public String pic_small;
        public String pic_large;
        public String url;
        public String sort;
        public String dealer_id;
        public String status;
        public String create_time;
        public String update_time;
    }

    public static class Dealer {
        public String id;
        public String dealer_id;
        public String nickname;
        public String mobile;
        public String logo_url;
        public String shop_ads;
        public String about;
        /**
         * A double, unlike the String fields around it; this class does not fix its unit.
         */
        public double distance;
    }
}
