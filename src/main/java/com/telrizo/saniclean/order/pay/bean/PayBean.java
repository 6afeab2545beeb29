/*
 * Plain data holder with six public string fields for a payment call, beside BaseBean's fields.
 */
package com.telrizo.saniclean.order.pay.bean;

import com.telrizo.saniclean.bean.BaseBean;

public class PayBean extends BaseBean{
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;




}
