/*
 * Holds the parsed order detail response: buyer and address data, prices, payment and shipping
 * times, carrier data, flags that control refunds and comments, and a refund log. Some times are
 * strings and others are longs, and freight_price is a double here but a string in OrderBean.
 */
package com.telrizo.saniclean.order.bean;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfoBean extends BaseBean {

    public OrderInfo data;

    public static class OrderInfo {
        public String id;
        public String ono;
        public String shop_id;
        public String shop_name;
        public String uid;
        public String addtime;
        public int status;
        public String status_str;
        public double freight_price;//运费
        public double coupon_price;//优惠券价格
        public String coupon_id;//优惠券ID
        public double goods_price;//总价
        public int goods_count;//数量
        public String other;//备注
        public long qstime;
        public int paytype;//支付类型
        public String phone;
        public String name;
        public String city_name;
        public String province_name;
        public String district_name;//区
        public String address;
        public String full_region; //收货地址
        public String user_agent;
        public String wpay_return;
        /**
         * This is the same flag that OrderAdapter uses to decide whether its refund button is
         * shown.
         */
        public boolean can_return;//是否可退换货
        public String paytime;//支付时间
        public String fhtime;//发货时间
        public String shop_phone;
        public String express;//物流公司
        public String express_number;//物流单号
        public String shop_im;//商家IM ID
        public String overtime;//支付截止时间
        public String closetime;//订单关闭时间
        /**
         * The rule is the same as the one OrderAdapter applies to statuses: 0 allows an evaluation
         * and 1 means one is already given.
         */
        public int is_comment;//是否评价(0:未评价, 1:已评价)
        /**
         * Reuses the list product type, so OrderProAdapter can display these items unchanged.
         */
        public List<OrderBean.OrderPro> pros;

        public int is_express;
        public long apply_refund_time;

        public long r_apply_time;
        public String r_reason;
        public String r_explain;

        public String r_goods_price;
        public String r_freight_price;
        public String r_refunded_price;
        public int r_need_rgoods;
        public String r_express_no;
        public long return_time;//买家处理退货时间
        public long return_receipt_time;//卖家收到退货时间


        public int refund_type;
        /**
         * This is the numeric form of fhtime, kept beside the formatted string.
         */
        public long fhtimestamp;//发货时间戳
        public long overtimestamp;//自动确定收货时间

        public List<RefundLog> refund_log;
    }
    public static class RefundLog {
        public String refund_no;
    }

}
