/*
 * Runs a dealer search: loadData posts the caller's JSON, holding the search fields, to the
 * searchDealer endpoint with this presenter as the callback. The reply is logged, parsed into an
 * AgencyListBean and passed to the view, null included; a failed request calls onLoadDataFail
 * instead.
 */
package com.telrizo.saniclean.presenter;

import com.telrizo.saniclean.IView.IAgencyListView;
import com.telrizo.saniclean.bean.agency.AgencyListBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class AgencyListPresenter extends BasePresenter {
    IAgencyListView view;

    public AgencyListPresenter(IAgencyListView view) {
        this.view = view;
    }

    public void loadData(JSONObject jsonObject) {
        // The view must not be gone when the reply arrives, since onSucceed and onFailed call it
        // without a check.
        httpRequest.setHttpRequestLogin(0, "app/apiv3/searchDealer", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        Logger.e(result);
        AgencyListBean bean = new GSONUtil<AgencyListBean>().JsonStrToObject(result, AgencyListBean.class);
        view.onLoadDataSuccess(bean);
    }

    @Override
    public void onFailed() {
        super.onFailed();
        view.onLoadDataFail();
    }

}
