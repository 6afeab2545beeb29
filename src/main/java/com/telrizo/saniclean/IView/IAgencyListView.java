/*
 * Callback contract for loading an agency list: a bean on success, no details on failure.
 */
package com.telrizo.saniclean.IView;

import com.telrizo.saniclean.bean.agency.AgencyListBean;

public interface IAgencyListView {
    void onLoadDataFail();

    void onLoadDataSuccess(AgencyListBean agencyListBean);
}
