/*
 * Lists the shops for one product type, taken from the launching intent, in a grid that pages
 * through the shoplist endpoint with pull-to-refresh and load-more. Every reload goes through
 * refreshLayout.autoRefresh, whose refresh listener resets p to 1 before calling getFactoryData,
 * so a keyword search or a city choice restarts at the first page with the current filters.
 * onSucceed builds the city selector from the first successful reply, replaces the grid and banner
 * on page 1, appends rows on later pages, and uses the row count to decide whether more pages
 * exist. A scroll listener moves the selector bar between an inline holder and a pinned holder
 * once the view scrolls past the banner.
 */
package com.telrizo.saniclean.factory;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ShopAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.bean.ShopBean;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideImageLoader;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.MyGridView;
import com.telrizo.saniclean.views.ObservableScrollView;
import com.telrizo.saniclean.views.dialog.BottomPopCitySelector;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FactoryListActivity extends BaseHasTopActivity {
    private Banner banner;
    private LinearLayout lt_banner_content;
    private EditText et_keyword;
    private RefreshLayout refreshLayout;
    private MyGridView gv_factory;
    private TextView tv_city;
    private ShopAdapter adapter;
    /**
     * Page to request, starting at 1; a refresh resets it, load-more increments it before the
     * request, and a failed request rolls it back.
     */
    private int p = 1;
    private LinearLayout view_tobbar_selector;
    private LinearLayout lt_selector_holder;
    private LinearLayout lt_selector_holder0;
    private ObservableScrollView sv;
    private String productTypeID;
    private String productTypeValue;
    private String keyword;
    /**
     * Null until the first successful reply, which supplies the city list.
     */
    private BottomPopCitySelector citySelector;
    /**
     * Null, or the all-cities entry with id -1, means no city filter is sent.
     */
    private ShopBean.City selectCity;
    private ShopBean bean;
    /** The ads the banner shows; a later reply replaces bean but not the banner. */
    private List<ProductBean.AD> bannerAds;
    /**
     * Guards the one-time selector setup, so later replies neither prepend the all-cities entry
     * again nor create a second selector.
     */
    private boolean isFirstTime = true;
    /**
     * Taken from the banner's laid-out height; while it is 0, for example when no ads arrive,
     * every scroll position counts as past the banner and the bar stays pinned.
     */
    private int bannerHeight = 0;

    @Override
    protected int layoutId() {
        setTopBar(true, "厂商");
        return R.layout.activity_factory_list;
    }

    @Override
    protected void initViews() {
        // Runs first because the refresh listener sends productTypeID, and initRefreshLayout
        // starts that refresh.
        getIntentData();
        findView();
        initRefreshLayout();
        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link points at the current product type's page and is titled with that
                // type's name.
                new ShareDialog(FactoryListActivity.this,productTypeValue, "来自卫洁网的分享", "http://mall.example/mall/typec/index/pm/" + productTypeID, new UMImage(FactoryListActivity.this, R.mipmap.ic_launcher)).openDialog();
            }
        });
    }

    private void getIntentData() {
        productTypeID = getIntent().getStringExtra("PRODUCT_TYPE_ID");
        productTypeValue = getIntent().getStringExtra("PRODUCT_TYPE_VALUE");
        if (!TextUtils.isEmpty(productTypeValue)) {
            setTopBarTitle(productTypeValue);
        }
    }

    private void findView() {
        initBanner();
        gv_factory = (MyGridView) findViewById(R.id.gv_factory);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the selector only exists once the first page has loaded
                if (citySelector != null) {
                    citySelector.show();
                }
            }
        });
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        et_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键去掉之前输入的空格
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The trimmed keyword is kept in a field so that load-more pages repeat the
                    // same search; an empty keyword drops the k parameter.
                    keyword = et_keyword.getText().toString().trim();
                    refreshLayout.autoRefresh();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Consuming the Enter key-down stops the field from handling that key itself.
                    return true;
                }
                return false;
            }
        });
    }

    private void initBanner() {
        lt_banner_content = (LinearLayout) findViewById(R.id.lt_banner_content);
        banner = (Banner) findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerAds, which holds the ads whose images were set last.
                ToActivity.startWebActivity(FactoryListActivity.this, bannerAds.get(position).url);
            }
        });
        // The banner area is a screen-wide strip one third as tall, for example 1080 by 360
        // pixels.
        lt_banner_content.setLayoutParams(new LinearLayout.LayoutParams(MeasureUtil.getScreenWidth(FactoryListActivity.this), MeasureUtil.getScreenWidth(FactoryListActivity.this) / 3));
    }

    //顶部选择栏
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                p = 1;
                getFactoryData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                p++;
                getFactoryData();
            }
        });
        // Starts the first load: the refresh listener sets p to 1 and calls getFactoryData.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadmore(true);
        view_tobbar_selector = (LinearLayout) findViewById(R.id.view_topbar_shop);
        lt_selector_holder = (LinearLayout) findViewById(R.id.lt_selector_holder);
        lt_selector_holder0 = (LinearLayout) findViewById(R.id.lt_selector_holder0);
        sv = (ObservableScrollView) findViewById(R.id.sv);
        sv.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Past the banner, the selector bar moves into the pinned holder; above the
                // banner, it moves back into the inline holder.
                if (y >= bannerHeight) {
                    // The parent check skips the move when the bar already sits in the target;
                    // addView would reject a view that still has a parent.
                    if (view_tobbar_selector.getParent() != lt_selector_holder) {
                        lt_selector_holder0.removeView(view_tobbar_selector);
                        lt_selector_holder.addView(view_tobbar_selector);
                    }
                } else {
                    if (view_tobbar_selector.getParent() != lt_selector_holder0) {
                        lt_selector_holder.removeView(view_tobbar_selector);
                        lt_selector_holder0.addView(view_tobbar_selector);
                    }
                }
            }
        });
    }

    private void getFactoryData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        JSONUtil.putJson(jsonObject, "pm", productTypeID);
        // Adds the city filter only for a real city, so the all-cities entry with id -1 skips it.
        if (selectCity != null && selectCity.id > 0)
            JSONUtil.putJson(jsonObject, "cityid", selectCity.id);
        if (!TextUtils.isEmpty(keyword)) {
            JSONUtil.putJson(jsonObject, "k", keyword);
        }
        setNoPopRequestLogin(0, "/app/apiv3/shoplist", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        bean = new GSONUtil<ShopBean>().JsonStrToObject(response, ShopBean.class);
        // Only a reply with s equal to 1 changes the list; any other s is handled like a failure
        // below.
        if (bean.s == 1) {
            if (isFirstTime) {
                isFirstTime = false;
                ShopBean.City ct = new ShopBean.City();
                ct.title = getResources().getString(R.string.act_company_All_cities);
                ct.id = -1;
                // The all-cities choice is placed first in the server's city list before the
                // selector is built from that list.
                bean.city.add(0, ct);
                citySelector = new BottomPopCitySelector(FactoryListActivity.this, R.style.theme_dialog_bottom, bean.city, onCitySelectListener);
            }
            if (p == 1) {
                updateGridView();
                setBanner(bean.ad);
                // A page holds up to 12 shops, so fewer rows mean this is the last page: 12 rows
                // leave load-more on, while 7 turn it off.
                if (bean.data.size() < 12) {
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                }
                refreshLayout.finishRefresh();
            } else {
                // Later pages are appended to the adapter built for page 1.
                adapter.add(bean.data);
                if (bean.data.size() < 12) {
                    refreshLayout.setEnableLoadmore(false);
                }
                refreshLayout.finishLoadmore();
            }
        } else {
            // the page was not loaded: it is asked for again next time
            if (p > 1) p--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onFailed() {
        super.onFailed();
        // Undoes the increment made by load-more: a failed request for page 3 leaves p at 2, so
        // the next load-more asks for page 3 again.
        if (p > 1) p--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    private void updateGridView() {
        // A new adapter replaces all rows, so a refresh or filter change never mixes old and new
        // results.
        adapter = new ShopAdapter(FactoryListActivity.this, bean.data);
        gv_factory.setAdapter(adapter);
    }

    private void setBanner(List<ProductBean.AD> ad_data) {
        // With no ads, the banner and bannerAds keep their previous content.
        if (ad_data.isEmpty()) {
            return;
        }
        bannerAds = ad_data;
        List<String> list = new ArrayList<>();
        if (ad_data.size() > 0) {
            lt_banner_content.setVisibility(View.VISIBLE);
            // The height is read after layout, because it may still be 0 right after the view
            // becomes visible.
            lt_banner_content.post(new Runnable() {
                @Override
                public void run() {
                    bannerHeight = lt_banner_content.getHeight();
                }
            });
            for (int i = 0; i < ad_data.size(); i++) {
                list.add(ad_data.get(i).pic);
            }
            //设置图片集合
            banner.setImages(list);
            banner.start();
        }
    }

    private BottomPopCitySelector.OnCitySelectListener onCitySelectListener = new BottomPopCitySelector.OnCitySelectListener() {
        @Override
        public void onSelect(ShopBean.City city) {
            // Stores the choice so that getFactoryData sends its id, then reloads from page 1.
            selectCity = city;
            tv_city.setText(selectCity.title);
            refreshLayout.autoRefresh();
        }
    };
}
