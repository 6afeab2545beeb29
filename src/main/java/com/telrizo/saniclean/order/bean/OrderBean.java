/*
 * Holds the parsed order list response: each order's summary fields, its status code and its
 * products, which the order adapters bind directly.
 */
package com.telrizo.saniclean.order.bean;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class OrderBean extends BaseBean {
    public List<Order> data;

    public static class Order{
        public String id;
        public String ono;
        public String shop_name;
        public String addtime;
        /**
         * Status is the value OrderAdapter's switch uses to choose which action buttons appear.
         */
        public int status;//订单状态
        public String status_str;
        public int paytype;//支付方式
        public String freight_price;//运费
        public double goods_price;//商品总价
        public int goods_count;//商品数量
        public int is_comment;//是否评价，1为已评价
        public List<OrderPro> pros;
        public boolean can_return;//是否可以申请退款
    }

    public static class OrderPro {
        public String id;
        public String title;
        public String pic;
        public double price;
        public String size;
        public double all_price;
    }
}
