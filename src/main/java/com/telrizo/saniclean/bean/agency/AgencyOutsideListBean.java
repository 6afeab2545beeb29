/*
 * Wraps a list of entries that each carry ids for the entry, its continent and its region, plus
 * the same contact fields as AgencyOutsideInfoBean.AgencyOutside and a status string.
 */
package com.telrizo.saniclean.bean.agency;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class AgencyOutsideListBean extends BaseBean {

    public List<AgencyOutside> data;

    public static class AgencyOutside {
        public String id;
        /**
         * These id fields are Strings and link each entry to a continent and a region by text id,
         * alongside the readable continent_name and region_name.
         */
        public String foreign_trade_region_continent_id;
        public String foreign_trade_region_id;
        public String name;
        public String info;
        public String address;
        public String contact;
        public String email;
        public String phone;
        public String fax;
        public String url;
        public String status;
        public String region_name;
        public String continent_name;
    }
}
