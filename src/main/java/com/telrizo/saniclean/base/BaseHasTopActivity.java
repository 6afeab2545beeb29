/*
 * Base activity like BaseActivity but built on activity_base_has_top, with the subclass layout
 * inflated into rl_middle. onCreate inflates layoutId(), binds views and calls initViews, in that
 * order. Top bar helpers either defer to TopBar or look up img_back, lt_right, right_text and
 * right_icon by id and wire them directly. Request helpers send work to HttpRequest.getInstance
 * with an optional shared loading dialog, and onSucceed and onFailed hide it. Umeng push is
 * notified on create, and Umeng analytics on resume and pause.
 */
package com.telrizo.saniclean.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public abstract class BaseHasTopActivity extends Activity implements HttpRequestInterface {



    public View middleView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_has_top);

        // Called on each creation of a subclass.
        PushAgent.getInstance(this).onAppStart();

        //添加内容View
        RelativeLayout rlMiddle = (RelativeLayout) super.findViewById(R.id.rl_middle);
        this.middleView = LayoutInflater.from(this).inflate(this
                .layoutId(), null, false);
        // The inflated root has no parent, so its XML params are replaced with full-size ones
        // before it goes into rl_middle.
        this.middleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rlMiddle.addView(this.middleView);

        // Binding must follow addView so the subclass views can be found by id; initViews then
        // sees the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int layoutId();

    protected abstract void initViews();



    /**
     * Back handling comes from TopBar.back only when needBack is true; the title is set in both
     * cases.
     */
    protected void setTopBar(boolean needBack, String title) {
        if (needBack) {
            TopBar.back(this);
        }
        TopBar.setTitle(this, title);
    }

    /**
     * 自定义返回按钮的点击事件
     */
    protected void setTopBar(View.OnClickListener clickListener, String title) {
        // Shows img_back and gives it the caller's listener instead of TopBar.back, so the caller
        // decides what a back tap does.
        ImageButton backButton = (ImageButton) findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        TopBar.setTitle(BaseHasTopActivity.this, title);
    }
    protected void setTopBar(View.OnClickListener clickListener, int title) {
        ImageButton backButton = (ImageButton) findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        // title is a string resource id, resolved here before it is passed to TopBar.
        TopBar.setTitle(this, getResources().getString(title));
    }
    protected void setTopBar(boolean needBack, int title) {
        if (needBack) {
            TopBar.back(this);
        }
        TopBar.setTitle(this, getResources().getString(title));
    }

    /**
     * Changes only the title and leaves the back button as it was set before.
     */
    protected void setTopBarTitle(String title) {
        TopBar.setTitle(this, title);
    }

    /**
     * 右边按钮的设置
     */
    protected void setRightButtom(int title, int drawable,View.OnClickListener clickListener){
        LinearLayout ltRight= (LinearLayout) findViewById(R.id.lt_right);
        ltRight.setVisibility(View.VISIBLE);
        ltRight.setOnClickListener(clickListener);
        TextView rightText= (TextView) findViewById(R.id.right_text);
        // -1 means no text. For example, setRightButtom(-1, R.drawable.icon, listener) clears
        // right_text and shows only the icon. Any other value must be a valid string id.
        if(title!=-1){
            rightText.setText(getResources().getString(title));
        }else {
            rightText.setText("");
        }
        ImageView rightIcon = (ImageView) findViewById(R.id.right_icon);
        // -1 hides right_icon; any other value must be a drawable id.
        if(drawable != -1){
            rightIcon.setImageDrawable(getResources().getDrawable(drawable));
        }else {
            rightIcon.setVisibility(View.GONE);
        }



        ltRight.setOnClickListener(clickListener);
    }

    /**
     * http请求的个性化设置
     */
    protected void setNoPopRequest(int requestType, String url, JSONObject jsonObject,
                                   HttpRequestInterface callback) {
        // 连接网络
        HttpRequest.getInstance(this).setHttpRequest(requestType, url, jsonObject, callback);
    }

    /**
     * Goes through setHttpRequestLogin without a dialog.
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
            // Created on first use and reused after that, so later calls just show it again. It is
            // closed only by this class's onSucceed or onFailed, which do not run if a different
            // callback object is passed.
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

    protected void setRequestLogin(int requestType, String url, JSONObject jsonObject,
                                   HttpRequestInterface callback) {
        // // 初始化 ProgressDialog 并显示
        if (this.progressDialog != null) {
            // Shares the one dialog with setRequest, so the first response among overlapping
            // requests hides it for all of them.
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

        // false skips the dialog, which makes this the same as setNoPopRequest.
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

    /**
     * 展示空数据时的布局
     */
    protected void showEmptyView(boolean showEmpty,View contentView) {
        // lt_empty is looked up in the whole activity view. contentView always gets the opposite
        // visibility: for example, showEmpty true makes the empty block visible and sets
        // contentView to GONE.
        LinearLayout ltEmpty= (LinearLayout) findViewById(R.id.lt_empty);
        if(showEmpty){
            ltEmpty.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }else {
            ltEmpty.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause for Umeng analytics; overrides must call super.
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
        // Logs the raw response at error level for every success.
        Logger.e(result);

        // Passes this activity and the unparsed body to UserApi.checkLogin before the dialog is
        // hidden, whatever the requestCode.
        UserApi.checkLogin(BaseHasTopActivity.this,result);

        // hide keeps the dialog object so the next request can reuse it.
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
