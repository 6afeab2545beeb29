/*
 * Launch screen that shows a cached ad image, counts down, then sends the user on to the right
 * screen. initViews shows the ad saved on an earlier run, sends the ad request (code 0) and the
 * device address upload (code 2), and starts the countdown; every reply comes back to onSucceed
 * keyed by its request code. Either the countdown ending or the return from an opened ad calls
 * next(), which picks the intro, the login or a phone check (code 1). The isOpenAd flag ties
 * openAd, onResume and next together so that routing happens once, after the ad page is left.
 */
package com.telrizo.saniclean.lanucher;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseActivity;
import com.telrizo.saniclean.bean.AdBean;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.BindPhoneActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.AppUtil;
import com.telrizo.saniclean.utils.CountdownView.CountdownView;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * 启动类（启动页和广告页放在一起）
 */
public class LanucherActivity extends BaseActivity  {

    @BindView(R.id.img_ad)
    ImageView imageView;
    @BindView(R.id.countdown)
    CountdownView countdown;

    /**
     * Ad image location and click-through link, read from SPUtil under AD_PATH and AD_URL in
     * initViews; onSucceed writes fresh values to storage but never to these fields, so a newly
     * fetched ad appears and links only from the next launch.
     */
    private String path,url;

    @Override
    protected int layoutId() {
        return R.layout.activity_lanucher;
    }

    /**
     * True from an ad click until next() runs; it blocks a second click from opening another page
     * and tells onResume that the user is coming back from the ad.
     */
    private boolean isOpenAd = false;
    @OnClick(R.id.img_ad)
    public void openAd(){
        if(!isOpenAd){
            // With no cached link the click does nothing and the countdown keeps running.
            if(!TextUtils.isEmpty(url)){
                isOpenAd = true;
                // Stopping the countdown keeps onEnd from calling next() while the web page is in
                // front; routing then happens from onResume instead.
                countdown.stop();
                ToActivity.startWebActivity(this, url);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the launcher badge each time this screen comes to the front.
        setBadgeNum(0);
        // False on the first onResume after creation, so only the countdown routes in that case.
        if(isOpenAd){
            next();
        }
    }
    /**
     * Passes the count, package and activity name to a launcher badge content provider through
     * ContentResolver.call; where the launcher has no such provider the call throws, the exception
     * is dropped and the screen carries on.
     */
    public void setBadgeNum(int num){
        try {
            Bundle extra = new Bundle();
            extra.putString("package", "com.telrizo.saniclean");
            extra.putString("class", "com.telrizo.saniclean.lanucher.LanucherActivity");
            extra.putInt("badgenumber", num);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        }catch (Exception e){
        }
    }


    @Override
    protected void initViews() {

        imageView = findViewById(R.id.img_ad);
        // Empty strings are the defaults, so on a first launch, or before any ad reply has been
        // stored, the bundled bg_launcher image is shown.
        path = (String) SPUtil.get(this, "AD_PATH", "");
        url = (String) SPUtil.get(this, "AD_URL", "");
        if(TextUtils.isEmpty(path)){
            imageView.setImageResource(R.drawable.bg_launcher);
        }else{
            setAdView(path);
        }
        // The reply only updates storage; the image on screen stays the cached one for this run.
        getAd();  //获取开屏广告信息
        uploadMac();
        setCountdownView();
    }

    /**
     * 获取广告资源
     */
    private void getAd(){
        // Request code 0 with an empty body; its reply is handled in the case 0 branch of
        // onSucceed.
        setNoPopRequest(0, "app/user/loading_ad", new JSONObject(), this);
    }
      //向服务器发送mac地址
    private void uploadMac() {
        // Sends the device MAC from AppUtil with fixed type and os values under request code 2,
        // whose reply onSucceed ignores.
        String mac = AppUtil.getMac(this);
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "type",0);
        JSONUtil.putJson(jsonObject, "mac",mac);
        JSONUtil.putJson(jsonObject, "os",0);
        setNoPopRequest(2, "home/index/douyin_ad_log", jsonObject, this);
    }


    @Override
    public void onSucceed(int requestCode, String result) {
        super.onSucceed(requestCode, result);
        // Every raw reply is logged before it is dispatched by request code.
        Logger.e(result);
        switch (requestCode){
            case 0:
                AdBean adBean = new GSONUtil<AdBean>().JsonStrToObject(result, AdBean.class);
                // Only s == 1 replaces the stored ad; any other status keeps the previous cache.
                if(adBean.s==1){
                    // initViews reads these keys on the next launch; the Glide preload below
                    // fetches the image into Glide's cache ahead of that launch.
                    SPUtil.put(this, "AD_PATH", adBean.ad_path);
                    SPUtil.put(this, "AD_URL", adBean.ad_url);
                    //将广告资源缓存到本地
                    Glide.with(this).load(adBean.ad_path).preload();

                }
                break;
            // Reply to checkIsUserhasPhone (request code 1): s == 0 means no phone is bound and
            // the user goes to BindPhoneActivity; any other value goes to HomeActivity, unless the
            // reply rejected the token and checkLogin has already signed the user out.
            case 1:  //判断是否绑定手机号码

                BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(result, BaseBean.class);
                if(baseBean.s==0){//未绑定手机号
                    ToActivity.startActivity(this, BindPhoneActivity.class, true);
                }else if(UserApi.isLogin(this)){//绑定手机号
                    ToActivity.startActivity(this, HomeActivity.class, true);
                }
                break;
            // The upload reply needs no handling.
            case 2:
                break;
        }

    }

    /**
     * 广告倒计时功能
     * */
    private void setCountdownView(){
        countdown = findViewById(R.id.countdown);
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时结束
                next();
            }
        });
        // When the countdown ends, onEnd calls next(); openAd stops it first so that this path and
        // the onResume path never both route.
        countdown.start(4500);
    }

    /**
     * 各种页面转换  *
     * */
    private void next(){
        // Reset first so that a later onResume cannot route a second time.
        isOpenAd = false;
        // A first run clears any stored token and shows IntroActivity; otherwise a stored login
        // leads to the phone check and no login leads to LoginActivity.
        if(AppUtil.isFirstTime(this)){  //第一次使用
            SPUtil.put(this, "USER_TOKEN", "");
            ToActivity.startActivity(this, IntroActivity.class, true);
        }else{
            if(UserApi.isLogin(this)){   //登录逻辑
                checkIsUserhasPhone();

            }else{
                ToActivity.startActivity(this, LoginActivity.class, true);
            }
        }
    }
    private void checkIsUserhasPhone(){
        // Sends the stored token under request code 1; navigation waits for its reply in
        // onSucceed.
        String token = UserApi.getToken(this);//获取用户的token信息
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token", token);
        setNoPopRequest(1, "/app/apiv3/checkUserPhone", jsonObject,this);
    }
    /**
     * 设置广告层
     *
     */
    private void setAdView(String path){
        // Loads the cached ad_path into the ad view with a cross-fade; Glide can serve it from the
        // cache filled by the preload on an earlier run.
        ImageView imageView = (ImageView) findViewById(R.id.img_ad);
        Glide.with(this)
                .load(path)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);


    }



}
