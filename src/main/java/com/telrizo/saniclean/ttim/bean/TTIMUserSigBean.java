package com.telrizo.saniclean.ttim.bean;

import com.telrizo.saniclean.bean.BaseBean;

/**
 * Response of the sig request, with the sig string held in data.
 */
public class TTIMUserSigBean extends BaseBean {
    /**
     * TIM 后台获取 sig 接口返回该用户的 sig
     */
    public String data;

}
