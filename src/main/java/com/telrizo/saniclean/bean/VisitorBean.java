/*
 * Wraps a list of Visitor records, each pairing a user's id, name, phone, head picture and city
 * with a product's id, name and picture and a shopid.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class VisitorBean extends BaseBean {
    public List<Visitor> data;

    public static class Visitor {
        public int id;
        /**
         * Has the same name as the openim_user field in UserBaseBean.
         */
        public String openim_user;
        public String phone;
        public int proid;
        public String proname;
        public String propic;
        public int shopid;
        public String addtime;
        public int uid;
        public String city;
        public String head_pic;
        public String name;
    }
}
