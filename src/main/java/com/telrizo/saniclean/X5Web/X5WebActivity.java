package com.telrizo.saniclean.X5Web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.base.BaseActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.ttim.TTIMUtils;
import com.telrizo.saniclean.user.PublishActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.AppUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.dialog.WarmTipsCommonDailog;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class X5WebActivity extends BaseActivity {
    @BindView(R.id.flt_web)
    FrameLayout flt_web;
    private ImageView img_share;
    private WebView mWebView;
    /**
     * One listener serves the back, close and share views registered in findView and dispatches on
     * the view id; any other id does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.img_share) {
                if (id != R.id.tv_back) {
                    if (id == R.id.tv_close) {
                        X5WebActivity.this.exit();
                    }
                } else {
                    X5WebActivity.this.goBackClose();
                }
            } else {
                String cookie = CookieManager.getInstance().getCookie(X5WebActivity.this.url);
                // a page's own share picture wins; without one the first picture (img://) stays
                String cookiePic = WebApi.getCookiePicUrl(cookie);
                if (!TextUtils.isEmpty(cookiePic)) X5WebActivity.this.picUrl = cookiePic;
                // Shares the top page's title with a fixed subtitle, using a link that appends the
                // current url as-is after "url=", plus picUrl as the image.
                new ShareDialog(X5WebActivity.this, X5WebActivity.this.mWebView.getTitle(), "来自示例商城的分享", "http://v2.mall.example/page?url=" + X5WebActivity.this.url, new UMImage(X5WebActivity.this, X5WebActivity.this.picUrl)).openDialog();
            }
        }
    };
    private String picUrl = "";
    private ProgressBar progress;
    private String title = "";
    private TextView tv_back;
    private TextView tv_close;
    private TextView tv_title;
    /**
     * Url of the WebView on top of the stack; goBackClose restores it from the tag of the view
     * below.
     */
    private String url;
    /**
     * Taken from the URLFROM extra, default 0; any value above 0 makes exit open HomeActivity
     * instead of just finishing.
     */
    private int urlFrom;

    /**
     * Order matters: findView binds the title, progress and button views that the WebView
     * callbacks use, and getIntentData must set url before addWeb loads it.
     */
    protected void initViews() {
        findView();
        getIntentData();
        addWeb(this.url);
    }

    /**
     * Each call stacks a new WebView on top of flt_web rather than navigating the current one. The
     * url is kept in the view's tag so goBackClose can restore url and currentUrl when the views
     * above are removed. The new view becomes mWebView, so later clicks and callbacks act on the
     * top page.
     */
    private void addWeb(String url) {
        this.mWebView = new WebView(this);
        this.mWebView.setTag(url);
        this.url = url;
        this.currentUrl = url;
        initWebView(this.mWebView);
        this.mWebView.loadUrl(url);
        this.flt_web.addView(this.mWebView);
    }

    private void getIntentData() {
        this.url = getIntent().getStringExtra("URL");
        this.urlFrom = getIntent().getIntExtra("URLFROM", 0);
    }

    private void findView() {
        this.progress = (ProgressBar) findViewById(R.id.progress);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_back = (TextView) findViewById(R.id.tv_back);
        this.tv_close = (TextView) findViewById(R.id.tv_close);
        this.img_share = (ImageView) findViewById(R.id.img_share);
        this.tv_back.setOnClickListener(this.onClickListener);
        this.tv_close.setOnClickListener(this.onClickListener);
        this.img_share.setOnClickListener(this.onClickListener);
    }

    /**
     * Configures one stacked WebView with progress handling, the wjwMall bridge, the url router
     * and its settings; each view from addWeb gets its own clients and its own bridge instance.
     */
    private void initWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                X5WebActivity.this.progress.setProgress(newProgress);
                // The bar is hidden above 90, before the page reaches 100; for example, 95 hides
                // it and a new load at 60 shows it again.
                if (newProgress > 90) {
                    X5WebActivity.this.progress.setVisibility(View.GONE);
                } else {
                    X5WebActivity.this.progress.setVisibility(View.VISIBLE);
                }
            }
        });
        // Page scripts reach the JavaScriptInterface methods as wjwMall.<method>(json); the bridge
        // gets this activity as its Context, which wexinPay needs to be an Activity.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "wjwMall");
        webView.setWebViewClient(new WebViewClient() {
            // Every branch returns true, so a view never navigates by itself: special schemes are
            // handled natively and any other url opens in a new stacked WebView. The prefixes are
            // tested in order, and a url matching none of them reaches the last branch.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The title bar shows the current page's title each time a url is intercepted,
                // before anything new loads.
                X5WebActivity.this.tv_title.setText(webView.getTitle().toString());
                Logger.e("URL:  " + url);
                if (url.startsWith("tel://")) {
                    AppUtil.phoneCall(X5WebActivity.this, url.replace("tel://", ""));
                    return true;
                } else if (url.startsWith("wjw://make_add")) {
                    Intent intent = new Intent(X5WebActivity.this, PublishActivity.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("URL", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    X5WebActivity.this.startActivityForResult(intent, 0);
                    return true;
                } else if (url.startsWith("wjw://buy_add")) {
                    Intent intent = new Intent(X5WebActivity.this, PublishActivity.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("URL", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    X5WebActivity.this.startActivityForResult(intent, 0);
                    return true;
                } else if (url.startsWith("wjw://send_msg?uid=")) {
                    String cookie = CookieManager.getInstance().getCookie(X5WebActivity.this.currentUrl);
                    X5WebActivity.this.picUrl = WebApi.getCookiePicUrl(cookie);
                    X5WebActivity.this.setShareCurrentInfo(X5WebActivity.this.currentUrl, X5WebActivity.this.title, X5WebActivity.this.picUrl);
                    String uid = WebApi.getUid(url);
                    TTIMUtils.startConversation(X5WebActivity.this, uid, "");
                    Logger.e(uid);
                    return true;
                } else if (url.startsWith("img://")) {
                    Logger.e(url);
                    X5WebActivity.this.picUrl = WebApi.getPicUrl(url);
                    return true;
                } else {
                    // urlList records every url stacked through this branch.
                    X5WebActivity.this.addWeb(url);
                    X5WebActivity.this.urlList.add(url);
                    return true;
                }
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                X5WebActivity.this.title = webView.getTitle().toString();
                X5WebActivity.this.tv_title.setText(X5WebActivity.this.title);
                // The script is sent to mWebView, the top view, rather than to the webView
                // argument; on a page with no img element the script throws and picUrl keeps its
                // earlier value.
                X5WebActivity.this.mWebView.loadUrl("javascript:window.location.assign('img://'+ document.getElementsByTagName('img')[0].src)");
                // Region saved in preferences under currentRegion; empty when it was never set.
                String currentRegion = (String) SPUtil.get(X5WebActivity.this, "currentRegion", "");
                // the user's id and token go only to the app's own pages, not to outside sites
                if (WebApi.HOSTS.contains(Uri.parse(url).getHost()))
                    webView.loadUrl("javascript:APP_DATA = {uId:'" + UserApi.getUserID(X5WebActivity.this) + "',token:'" + UserApi.getToken(X5WebActivity.this) + "',currentRegion:'" + currentRegion + "'}");
            }
        });
        WebSettings settings = webView.getSettings();
        // The user agent is wjw followed by the app's version code; for example, version 42 gives
        // wjw42.
        settings.setUserAgent("wjw" + AppUtil.getVersionCode(this));
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Cache, database and geolocation data go to app-private directories created by getDir.
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Cached copies are served even when stale, and the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
    }

    private boolean vipCheck() {
        if (UserApi.getVipStatus(this) != 0 || (!this.url.contains("http://v2.mall.example/page/index/newBuy") && !this.url.contains("http://v2.mall.example/page/index/newMake"))) {
            return true;
        }
        new WarmTipsCommonDailog(this, "成为会员", "再考虑一下", new WarmTipsCommonDailog.OnClick() {
            public void onComfirm() {
                WebApi.toWeb(X5WebActivity.this, "http://v2.mall.example/user/user/member_recharge");
            }

            public void onCancel() {
            }
        });
        return false;
    }

    private void initWebView() {
        this.mWebView = (WebView) findViewById(R.id.webView);
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                X5WebActivity.this.progress.setProgress(newProgress);
                if (newProgress > 90) {
                    X5WebActivity.this.progress.setVisibility(View.GONE);
                } else {
                    X5WebActivity.this.progress.setVisibility(View.VISIBLE);
                }
            }
        });
        this.mWebView.addJavascriptInterface(new JavaScriptInterface(this), "wjwMall");
        this.mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                X5WebActivity.this.tv_title.setText(X5WebActivity.this.mWebView.getTitle().toString());
                Logger.e("URL:  " + url);
                if (url.startsWith("tel://")) {
                    AppUtil.phoneCall(X5WebActivity.this, url.replace("tel://", ""));
                    return true;
                } else if (url.startsWith("wjw://make_add")) {
                    Intent intent = new Intent(X5WebActivity.this, PublishActivity.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("URL", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    X5WebActivity.this.startActivityForResult(intent, 0);
                    return true;
                } else if (url.startsWith("wjw://buy_add")) {
                    Intent intent = new Intent(X5WebActivity.this, PublishActivity.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("URL", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    X5WebActivity.this.startActivityForResult(intent, 0);
                    return true;
                } else if (url.startsWith("wjw://send_msg?uid=")) {
                    X5WebActivity.this.setShareCurrentInfo(X5WebActivity.this.currentUrl, X5WebActivity.this.title, X5WebActivity.this.picUrl);
                    String uid = WebApi.getUid(url);
                    IMHelper.getInstance().YWIMLogin(X5WebActivity.this);
                    X5WebActivity.this.startActivity(UserApi.getYWIMKit(X5WebActivity.this).getChattingActivityIntent(uid, "YOUR_IM_APP_KEY"));
                    Logger.e(uid);
                    return true;
                } else if (url.startsWith("img://")) {
                    Logger.e(url);
                    X5WebActivity.this.picUrl = WebApi.getPicUrl(url);
                    return true;
                } else {
                    X5WebActivity.this.currentUrl = url;
                    return false;
                }
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                X5WebActivity.this.title = X5WebActivity.this.mWebView.getTitle().toString();
                X5WebActivity.this.tv_title.setText(X5WebActivity.this.title);
                webView.loadUrl("javascript:window.location.assign('img://'+ document.getElementsByTagName('img')[0].src)");
                String currentRegion = (String) SPUtil.get(X5WebActivity.this, "currentRegion", "");
                // the user's id and token go only to the app's own pages, not to outside sites
                if (WebApi.HOSTS.contains(Uri.parse(url).getHost()))
                    webView.loadUrl("javascript:APP_DATA = {uId:'" + UserApi.getUserID(X5WebActivity.this) + "',token:'" + UserApi.getToken(X5WebActivity.this) + "',currentRegion:'" + currentRegion + "'}");
            }
        });
        WebSettings settings = this.mWebView.getSettings();
        settings.setUserAgent("wjw" + AppUtil.getVersionCode(this));
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
    }

    /**
     * When the screen was opened with urlFrom above 0, it goes to HomeActivity; otherwise it
     * finishes and returns to the previous screen.
     */
    private void exit() {
        if (this.urlFrom > 0) {
            ToActivity.startActivity(this, HomeActivity.class, true);
        } else {
            finish();
        }
    }

    /**
     * The back key removes the top stacked WebView rather than stepping back in one view's
     * history.
     */
    public void onBackPressed() {
        goBackClose();
    }

    private void back() {
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            exit();
        }
    }

    /**
     * For example, with 3 children it removes index 2, makes index 1 the mWebView and restores url
     * and currentUrl from its tag. With a single child it calls exit instead, so the first page is
     * never removed.
     */
    private void goBackClose() {
        int childCount = this.flt_web.getChildCount();
        if (childCount > 1) {
            this.flt_web.removeViewAt(childCount - 1);
            this.mWebView = (WebView) this.flt_web.getChildAt(childCount - 2);
            this.url = this.currentUrl = (String) this.mWebView.getTag();
        } else {
            exit();
        }
    }

    /**
     * Saves share data in preferences under SHARE_CURRENT_URL, SHARE_CURRENT_TITLE and
     * SHARE_CURRENT_PIC. SHARE_FROM_URL is true only when url, title and picture are all
     * non-empty, checked on the raw arguments. The stored title gets a trailing space, and a null
     * picture is stored as the text "null".
     */
    public void setShareCurrentInfo(String shareUrl, String shareTitle, String sharePic) {
        SPUtil.put(this, "SHARE_CURRENT_URL", shareUrl);
        SPUtil.put(this, "SHARE_CURRENT_TITLE", shareTitle + ' ');
        SPUtil.put(this, "SHARE_CURRENT_PIC", sharePic + "");
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(sharePic)) {
            SPUtil.put(this, "SHARE_FROM_URL", true);
        } else {
            SPUtil.put(this, "SHARE_FROM_URL", false);
        }
        Logger.e(shareUrl + "    " + shareTitle + "    " + sharePic);
    }

    protected int layoutId() {
        return R.layout.activity_x5_web;
    }

    private class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!X5WebActivity.this.urlList.contains(url)) {
                X5WebActivity.this.addWeb(url);
                X5WebActivity.this.urlList.add(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
    /**
     * Url of the top page, used as the cookie lookup key when a chat is opened; addWeb and
     * goBackClose set it together with url.
     */
    private String currentUrl = "";
    private int index = 0;
    /**
     * Urls stacked through the link branch; goBackClose does not remove entries when it removes a
     * view.
     */
    private List<String> urlList = new ArrayList();
}
