/*
 * Holds a single entry under data with address, region, contact and link strings. It shares field
 * names with AgencyOutsideListBean.AgencyOutside but is a separate, smaller class with no ids or
 * status.
 */
package com.telrizo.saniclean.bean.agency;

import com.telrizo.saniclean.bean.BaseBean;

public class AgencyOutsideInfoBean extends BaseBean {

    public AgencyOutside data;

    public static class AgencyOutside {
        public String address;
        public String continent_name;
        public String region_name;
        public String name;
        public String info;
        public String url;
        public String phone;
        public String fax;
        public String contact;
        public String email;
    }
}
