/*
 * Plain data holder for one goods record, with nested holders for company fields and for parallel
 * price and step string arrays.
 */
package com.telrizo.saniclean.bean.cart;

import com.telrizo.saniclean.bean.BaseBean;

public class GoodJsonBean extends BaseBean {
    public String pic;
    public int id;
    public String xinghao;
    public long uid;
    public int stock;
    public CompanyInfo company_info;
    public PriceData price_data;

    public static class PriceData{
        public String [] price;
        public String [] step;
    }
    public static class CompanyInfo{
        public String company;
        public String ads;
    }

}
