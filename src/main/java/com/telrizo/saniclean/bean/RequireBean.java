/*
 * Wraps a list of Require records. Require repeats MakeBean.Make field for field, yet the two
 * classes are unrelated, so a change to one must be copied by hand if they are to stay alike.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class RequireBean extends BaseBean {

    public List<Require> data;

    public static class Require {
        public int id;
        public int uid;
        public String title;
        public int cityid;
        public int provinceid;
        public String typea;
        public String typeb;
        public String size;
        public String needs;
        public String name;
        public String phone;
        public String company;
        public String content;
        public String pic;
        public String pics;
        /**
         * Apart from the ids, status is the only int field, and this class gives its values no
         * meaning.
         */
        public int status;
        public String addtime;
        public long edittime;
        public String pm;
    }
}
