/*
 * Wraps a list of Footprint records, each tying a numeric uid, shopid and proid to a product name,
 * picture and addtime string.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class FootprintBean extends BaseBean {
    public List<Footprint> data;

    public static class Footprint {
        public String addtime;
        public int id;
        public String proname;
        public String propic;
        public int shopid;
        public int proid;
        public int uid;
    }
}
