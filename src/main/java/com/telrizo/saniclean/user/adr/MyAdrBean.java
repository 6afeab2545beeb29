/*
 * Holds a response whose data is a list of Adr address records. The adapter reads the name, phone
 * and region parts of each record.
 */
package com.telrizo.saniclean.user.adr;

import com.telrizo.saniclean.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MyAdrBean extends BaseBean {
    public List<Adr> data;

    public static class Adr implements Serializable {
        public String id;
        public String name;
        public String uid;
        public String address;
        public String full_region;
        public String phone;
        public int status;
        public String city_name;
        public String province_name;
        public String district_name;
        /**
         * The adapter shows the default label only when this equals 1.
         */
        public int is_default;
        public String sort;
    }
}
