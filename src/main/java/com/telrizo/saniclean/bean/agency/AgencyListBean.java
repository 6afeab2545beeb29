/*
 * A dealer list that reuses AgencyHomeBean.Dealer as its element type.
 */
package com.telrizo.saniclean.bean.agency;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class AgencyListBean extends BaseBean {
    public List<AgencyHomeBean.Dealer> data;
}
