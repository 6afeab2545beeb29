/*
 * Base activity that places each subclass's own layout inside a shared frame and routes its HTTP
 * calls. onCreate sets activity_base, inflates layoutId() into rl_middle, binds views and then
 * calls initViews, so subclasses only implement those two hooks. Request helpers hand work to
 * HttpRequest.getInstance, either with or without a loading dialog that is created on first use.
 * The activity's own onSucceed and onFailed hide that dialog. Umeng push is notified on create,
 * and Umeng analytics on resume and pause.
 */
package com.telrizo.saniclean.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements HttpRequestInterface {



    public View middleView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Runs on every creation of any subclass, not once per process.
        PushAgent.getInstance(this).onAppStart();



        //添加内容View
        RelativeLayout rlMiddle = (RelativeLayout) super.findViewById(R.id.rl_middle);
        // Inflated with no parent and attachToRoot false, so the root's XML layout params are not
        // read; they are replaced on the next line before the view is added to rl_middle.
        this.middleView = LayoutInflater.from(this).inflate(this
                .layoutId(), null, false);
        this.middleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rlMiddle.addView(this.middleView);


        // Must come after addView: binding looks up ids in the activity's content, which holds the
        // subclass layout only once it is attached. initViews then runs with the bound fields
        // already filled.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Layout resource inflated into rl_middle; called once from onCreate, before binding.
     */
    protected abstract int layoutId();

    /**
     * Called at the end of onCreate, after views are bound.
     */
    protected abstract void initViews();



    /**
     * http请求的个性化设置
     */
    protected void setNoPopRequest(int requestType, String url, JSONObject jsonObject,
                                   HttpRequestInterface callback) {
        // 连接网络
        HttpRequest.getInstance(this).setHttpRequest(requestType, url, jsonObject, callback);
    }

    /**
     * Same as setNoPopRequest but goes through setHttpRequestLogin; no dialog is shown.
     */
    protected void setNoPopRequestLogin(int requestType, String url, JSONObject jsonObject,
                                   HttpRequestInterface callback) {
        // 连接网络
        HttpRequest.getInstance(this).setHttpRequestLogin(requestType, url, jsonObject, callback);
    }



    /**
     * http请求的个性化设置
     */
    protected void setRequest(int requestType, String url, JSONObject jsonObject,
                              HttpRequestInterface callback) {
        // // 初始化 ProgressDialog 并显示
        if (this.progressDialog != null) {
            // The dialog is built on the first call and reused after that, so each later request
            // only shows it again with the same loading message. It closes only through this
            // class's onSucceed or onFailed, which do not run if a different callback object is
            // passed or an override skips super.
            this.progressDialog.show();
        } else {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage(getResources().getString(R.string.hint_loading));
            this.progressDialog.show();
        }
        // 连接网络
        HttpRequest.getInstance(this).setHttpRequest(requestType, url, jsonObject, callback);
    }

    /**
     * Shares the one progressDialog with setRequest, so overlapping requests show the same dialog
     * and the first response to arrive hides it for all.
     */
    protected void setRequestLogin(int requestType, String url, JSONObject jsonObject,
                              HttpRequestInterface callback) {
        // // 初始化 ProgressDialog 并显示
        if (this.progressDialog != null) {
            this.progressDialog.show();
        } else {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage(getResources().getString(R.string.hint_loading));
            this.progressDialog.show();
        }
        // 连接网络
        HttpRequest.getInstance(this).setHttpRequestLogin(requestType, url, jsonObject, callback);
    }


    /**
     * http请求的个性化设置
     */
    protected void setRequest(int requestType, String url, JSONObject jsonObject, boolean showProgressDialog,
                              HttpRequestInterface callback) {

        // With false this behaves like setNoPopRequest; with true it follows the same
        // show-or-create steps as the four-argument setRequest.
        if (showProgressDialog) {
            // // 初始化 ProgressDialog 并显示
            if (this.progressDialog != null) {
                this.progressDialog.show();
            } else {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog
                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.setMessage(getResources().getString(R.string.hint_loading));
                this.progressDialog.show();
            }
        }

        // 连接网络
        HttpRequest.getInstance(this).setHttpRequest(requestType, url, jsonObject, callback);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so each resume and pause of a subclass is reported to Umeng
        // analytics; overrides must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSucceed(int requestCode, String result) {
        Logger.init();
        // Logs the raw response body at error level on every success.
        Logger.e(result);

        // Receives this activity and the unparsed result before the dialog is hidden, for every
        // successful response regardless of requestCode.
        UserApi.checkLogin(BaseActivity.this,result);

        // hide keeps the dialog object, so the next setRequest can show it again.
        if (this.progressDialog != null)
            this.progressDialog.hide();
    }

    @Override
    public void onFailed() {
        // 隐藏等待窗口
        if (this.progressDialog != null)
            this.progressDialog.hide();
    }

    @Override
    public void onStartLoding() {

    }

    @Override
    public void onFinish() {

    }



}
