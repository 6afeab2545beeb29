/*
 * Gives each presenter an HttpRequest built on the application instance, plus empty versions of
 * every HttpRequestInterface callback, so subclasses override only what they need.
 */
package com.telrizo.saniclean.presenter;

import com.telrizo.saniclean.lanucher.BaseApplication;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;

public class BasePresenter implements HttpRequestInterface {
    /**
     * Built when the field initialises, so BaseApplication.getInstance() must already be set
     * before any presenter is constructed.
     */
    protected HttpRequest httpRequest =
            new HttpRequest(BaseApplication.getInstance());


    @Override
    public void onFinish() {
    }

    @Override
    public void onStartLoding() {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onSucceed(int what, String result) {
    }
}
