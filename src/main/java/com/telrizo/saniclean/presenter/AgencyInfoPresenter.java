/*
 * Loads one dealer's details: loadData posts the caller's JSON to the getDealerInfo endpoint with
 * this presenter as the callback. onSucceed logs the raw reply, parses it into an AgencyInfoBean
 * and passes it to the view even when it is null; onFailed tells the view loading failed.
 */
package com.telrizo.saniclean.presenter;

import com.telrizo.saniclean.IView.IAgencyInfoView;
import com.telrizo.saniclean.bean.agency.AgencyInfoBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class AgencyInfoPresenter extends BasePresenter {
    IAgencyInfoView view;

    public AgencyInfoPresenter(IAgencyInfoView view) {
        this.view = view;
    }

    public void loadData(JSONObject jsonObject) {
        httpRequest.setHttpRequestLogin(0, "app/apiv3/getDealerInfo", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        // The raw reply is written to the log at error level before parsing, so it shows up even
        // when the bean comes out null.
        Logger.e(result);
        AgencyInfoBean bean = new GSONUtil<AgencyInfoBean>().JsonStrToObject(result, AgencyInfoBean.class);
        view.onLoadDataSuccess(bean);
    }

    @Override
    public void onFailed() {
        super.onFailed();
        view.onLoadDataFail();
    }
}
