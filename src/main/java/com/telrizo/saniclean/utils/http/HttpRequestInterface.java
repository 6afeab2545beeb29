package com.telrizo.saniclean.utils.http;

public interface HttpRequestInterface {
    /**
     * 回调函数
     * @param what
     * @param response
     */
    void onSucceed(int what, String response);

    void onFailed();

    void onFinish();

    void onStartLoding();
}
