package com.telrizo.saniclean.user.supplier.bean;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

/**
 * Reply of app/apiv3/my_supplier: the shops the user buys from, each with a few product pictures.
 */
public class SupplierBean extends BaseBean {

    public List<Supplier> data;

    public static class Supplier {
        /**
         * Opens the shop page through FactoryApi.toShopInfo.
         */
        public int shop_id;
        public String shop_name;
        public String shop_logo;
        /**
         * Up to the first three are shown in the row.
         */
        public List<Pro> pros;
    }

    public static class Pro {
        public String pic;
    }
}
