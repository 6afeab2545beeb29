/*
 * Callback contract for loading agency info: a bean on success, no details on failure.
 */
package com.telrizo.saniclean.IView;

import com.telrizo.saniclean.bean.agency.AgencyInfoBean;

public interface IAgencyInfoView {
    void onLoadDataFail();

    void onLoadDataSuccess(AgencyInfoBean agencyInfoBean);
}
