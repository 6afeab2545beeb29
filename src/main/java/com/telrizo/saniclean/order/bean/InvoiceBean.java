package com.telrizo.saniclean.order.bean;

/**
 * 发票
 */
public class InvoiceBean {
    /**
     * Strings start as empty rather than null, and the invoice type starts at 0.
     */
    public int invoice_type = 0;//申请发票
    public String invoice_company = "";//发票公司抬头
    public String invoice_number = ""; //纳税人识别号
    public String invoice_phone = ""; //注册电话
    public String invoice_address = "";//注册地址
    public String invoice_bank = ""; //开户银行
    public String invoice_account = "";//银行账号
    public String invoice_billing_request = ""; //开票需求
    public String invoice_mail = "";//收票邮箱
}
