/*
 * Holds a User and a Company side by side, and Company in turn nests an order-status array and an
 * OrderYesterday summary. Prices and times are Strings, while ids and counts are ints.
 */
package com.telrizo.saniclean.bean;

public class UserInfoBean extends BaseBean {

    public User user;
    public Company company;

    public static class User {
        public int id;
        public int user_type;
        public String mobile;
        public String head_pic;
        public String user_type_name;
        public String name;
        public String nickname;
        public int is_vip;
        public String logintime;
        public String member_exptime;//会员过期时间
    }

    public static class Company {

        public String logo;
        public String banner;
        public String company;
        public String province;
        public String city;
        public int provinceid;
        public int cityid;
        public String tel;
        public String fax;
        public String phone1;
        public String ads;
        public int browse;
        /**
         * A plain array, unlike the List fields used elsewhere; this class fixes neither its
         * length nor the meaning of each index.
         */
        public String[] order_status_count;
        public OrderYesterday order_yesterday;

    }

    public static class OrderYesterday {
        public int count;
        /**
         * price is a String next to the int count.
         */
        public String price;
    }
}
