/*
 * Callback contract for loading agency home data: success delivers an AgencyHomeBean, failure
 * carries nothing.
 */
package com.telrizo.saniclean.IView;

import com.telrizo.saniclean.bean.agency.AgencyHomeBean;

public interface IAgencyHomeView {
    void onLoadDataSuccess(AgencyHomeBean agencyHomeBean);

    void onLoadDataFail();
}
