/*
 * Loads dealer home data: loadData posts the caller's JSON to the dealerIndex endpoint through the
 * inherited HttpRequest, with this presenter as the callback. onSucceed parses the reply into an
 * AgencyHomeBean and hands it to the view, which must accept null when parsing fails; onFailed
 * reports the failure.
 */
package com.telrizo.saniclean.presenter;

import com.telrizo.saniclean.IView.IAgencyHomeView;
import com.telrizo.saniclean.bean.agency.AgencyHomeBean;
import com.telrizo.saniclean.utils.GSONUtil;

import org.json.JSONObject;

public class AgencyHomePresenter extends BasePresenter {
    IAgencyHomeView view;

    public AgencyHomePresenter(IAgencyHomeView view) {
        this.view = view;
    }

    public void loadData(JSONObject jsonObject) {
        // Request code 0 is the only one used, so onSucceed ignores what.
        httpRequest.setHttpRequestLogin(0, "app/apiv3/dealerIndex", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        AgencyHomeBean bean = new GSONUtil<AgencyHomeBean>().JsonStrToObject(result, AgencyHomeBean.class);
        view.onLoadDataSuccess(bean);
    }

    @Override
    public void onFailed() {
        super.onFailed();
        view.onLoadDataFail();
    }
}
