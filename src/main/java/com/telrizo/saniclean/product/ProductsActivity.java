/*
 * Shows a paged grid of products for one product type, fetched from the server, with
 * pull-to-refresh, load-more, two sort buttons, keyword search, a filter drawer, a banner of ads
 * and a share button. getIntentData runs before findView because findView fills the search box
 * from the keyword and starts the first refresh. The sort, keyword and filter fields and the page
 * counter p are shared state. Each control writes its field and calls autoRefresh, the refresh
 * listener resets p to 1, and getProductData copies the current fields into the request. onSucceed
 * either replaces the grid adapter on page 1 or appends to it on later pages.
 */
package com.telrizo.saniclean.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ProductInnerAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideImageLoader;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.MyGridView;
import com.telrizo.saniclean.views.ObservableScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductsActivity extends BaseHasTopActivity {

    /**
     * Request code passed with every product-list request.
     */
    private static final int REQUEST_START = 0;
    private DrawerLayout drawer_layout;
    private LinearLayout lt_selector, view_tobbar_selector, lt_selector_holder, lt_selector_holder0, lt_orderby_all, lt_orderby_hot;
    private ImageView img_orderby_all, img_orderby_hot;
    private MyGridView gv_product;
    private RefreshLayout refreshLayout;
    /**
     * Current query criteria read by getProductData; the Rest fields hold the last filter choice
     * and are sent only when not empty.
     */
    private String productTypeID, ordertype, order, keyword, productTypeValue, lxRest, gnRest, czRest, bmRest, wgRest, cityRest;
    /**
     * Taken from the intent and 0 when absent; it is sent only when above zero, and the value 6
     * adds a query parameter to the share link.
     */
    private int tjid = 0;
    /**
     * Page number of the next request: set to 1 on refresh, raised by one on load-more, and
     * lowered again if that request fails.
     */
    private int p = 1;
    /**
     * Arrow direction of each sort button; the two toggle independently even though both write the
     * single order field.
     */
    private boolean isOrderbyAllUp = true, isOrderbyHotUp = true;
    private EditText et_keyword;
    /**
     * Built on the first successful page-1 reply; once it is non-null, later refreshes neither
     * rebuild the filter nor reset the banner.
     */
    private FliterProduct fliterProduct;
    private ObservableScrollView sv;
    private Banner banner;
    /**
     * Latest parsed reply; updateGridView builds the adapter from its data.
     */
    private ProductBean bean;
    /** The ads the banner shows; a later reply replaces bean but not the banner. */
    private List<IndexBean.Banner> bannerAds;
    private ProductInnerAdapter adapter;
    private LinearLayout lt_banner_content;
    /**
     * Height of the banner box, measured after layout; until then it is 0, so any scroll position
     * counts as past the banner.
     */
    private int bannerHeight = 0;

    @Override
    protected int layoutId() {
        setTopBar(true, "产品");
        return R.layout.activity_products;
    }

    @Override
    protected void initViews() {
        getIntentData();
        findView();
        // Share button in the top bar; the link is built when tapped, from the product type id
        // read in getIntentData.
        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareUrl = "http://shop.example/mall/typec/index/pm/" + productTypeID;
                // Only tjid 6 is carried into the shared link.
                if (tjid == 6) {
                    shareUrl += "?tjid=6";
                }

                UMImage umImage = new UMImage(ProductsActivity.this, R.mipmap.ic_launcher);
                ShareDialog dialog = new ShareDialog(ProductsActivity.this, productTypeValue, "来自示例商城的分享", shareUrl, umImage);
                dialog.openDialog();
            }
        });
    }

    private void initBanner() {
        lt_banner_content = findViewById(R.id.lt_banner_content);
        banner = findViewById(R.id.banner);

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the ad list the banner was built from.
                ToActivity.startWebActivity(ProductsActivity.this, bannerAds.get(position).url);
            }
        });
        //宽高
        int width = MeasureUtil.getScreenWidth(this);
        // The banner is a third as tall as the screen is wide, e.g. 1080 px wide gives 360 px
        // high.
        int height = width / 3;
        lt_banner_content.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    private void initOrderByButton() {
        lt_orderby_all = findViewById(R.id.lt_orderby_all);
        lt_orderby_hot = findViewById(R.id.lt_orderby_hot);
        img_orderby_all = findViewById(R.id.img_orderby_all);
        img_orderby_hot = findViewById(R.id.img_orderby_hot);
        lt_orderby_all.setOnClickListener(orderbyClick);
        lt_orderby_hot.setOnClickListener(orderbyClick);
    }

    /**
     * Handles both sort buttons: a tap flips that button's arrow and direction, picks its sort
     * type, then reloads from page 1.
     */
    View.OnClickListener orderbyClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lt_orderby_all:
                    // With the arrow starting up, the first tap gives "desc" and turns the arrow
                    // down; the next tap restores "asc" and the upright arrow.
                    if (isOrderbyAllUp) {
                        isOrderbyAllUp = false;
                        img_orderby_all.setRotation(180f);
                        order = "desc";
                    } else {
                        isOrderbyAllUp = true;
                        img_orderby_all.setRotation(0f);
                        order = "asc";
                    }
                    // Sort type code sent to the server as ordertype.
                    ordertype = "zh";
                    break;
                case R.id.lt_orderby_hot:
                    if (isOrderbyHotUp) {
                        isOrderbyHotUp = false;
                        img_orderby_hot.setRotation(180f);
                        order = "desc";
                    } else {
                        isOrderbyHotUp = true;
                        img_orderby_hot.setRotation(0f);
                        order = "asc";
                    }
                    ordertype = "rd";
                    break;
            }
            // autoRefresh fires the refresh listener, which resets p to 1 before fetching.
            refreshLayout.autoRefresh();
        }
    };

    private void findView() {
        initOrderByButton();
        initBanner();

        view_tobbar_selector = findViewById(R.id.view_tobbar_selector);
        lt_selector_holder = findViewById(R.id.lt_selector_holder);
        lt_selector_holder0 = findViewById(R.id.lt_selector_holder0);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        lt_selector = findViewById(R.id.lt_selector);
        lt_selector.setOnClickListener(onClickListener);

        gv_product = findViewById(R.id.gv_product);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and onSucceed then replaces the adapter instead of
                // appending.
                p = 1;
                getProductData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; onFailed takes the step back if the request
                // fails.
                p = p + 1;
                getProductData();
            }
        });
        // The first load starts here, so the intent fields must already be set.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadmore(true);//是否开启自动加载下一页

        et_keyword = findViewById(R.id.et_keyword);
        et_keyword.setText(keyword);
        et_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter searches, so one press triggers one refresh;
                // returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The text is trimmed, and an empty keyword is left out of the request.
                    keyword = et_keyword.getText().toString().trim();
                    refreshLayout.autoRefresh();
                    ((InputMethodManager) ProductsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        sv = findViewById(R.id.sv);
        sv.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Moves the sort and filter bar between two holders: once the view is scrolled
                // past the banner it sits in lt_selector_holder, otherwise in lt_selector_holder0.
                // The parent check avoids removing and re-adding the bar on every scroll event.
                if (scrollY >= bannerHeight) {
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

    private void getIntentData() {
        // Default sort before any button is tapped.
        order = "desc";
        ordertype = "zh";
        productTypeID = getIntent().getStringExtra("PRODUCT_TYPE_ID");
        productTypeValue = getIntent().getStringExtra("PRODUCT_TYPE_VALUE");
        // A missing extra gives 0, which getProductData leaves out.
        tjid = getIntent().getIntExtra("PRODUCT_TJ_ID", 0);
        if (TextUtils.isEmpty(productTypeValue)) {
            productTypeValue = "产品";
        }
        keyword = getIntent().getStringExtra("KEYWORD");
        if (!TextUtils.isEmpty(productTypeValue)) {
            setTopBarTitle(productTypeValue);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lt_selector:
                    // The drawer at the end edge holds the filter; tapping the selector opens it,
                    // or closes it if it is already open.
                    if (drawer_layout.isDrawerOpen(Gravity.END)) {
                        drawer_layout.closeDrawer(Gravity.END);
                    } else {
                        drawer_layout.openDrawer(Gravity.END);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the request body from the current state: page and type id always, every other
     * criterion only when non-empty, and tjid only when positive.
     */
    private void getProductData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        JSONUtil.putJson(jsonObject, "pm", productTypeID);
        if (!TextUtils.isEmpty(keyword)) {
            JSONUtil.putJson(jsonObject, "k", keyword);
        }

        if (!TextUtils.isEmpty(lxRest)) {
            JSONUtil.putJson(jsonObject, "lx", lxRest);
        }
        if (!TextUtils.isEmpty(gnRest)) {
            JSONUtil.putJson(jsonObject, "gn", gnRest);
        }
        if (!TextUtils.isEmpty(czRest)) {
            JSONUtil.putJson(jsonObject, "cz", czRest);
        }
        if (!TextUtils.isEmpty(bmRest)) {
            JSONUtil.putJson(jsonObject, "bm", bmRest);
        }
        if (!TextUtils.isEmpty(wgRest)) {
            JSONUtil.putJson(jsonObject, "wg", wgRest);
        }
        if (!TextUtils.isEmpty(cityRest)) {
            JSONUtil.putJson(jsonObject, "cityid", cityRest);
        }

        if (!TextUtils.isEmpty(order)) {
            JSONUtil.putJson(jsonObject, "order", order);
        }
        if (!TextUtils.isEmpty(ordertype)) {
            JSONUtil.putJson(jsonObject, "ordertype", ordertype);
        }
        if (tjid > 0) {
            JSONUtil.putJson(jsonObject, "tjid", tjid);
        }
        // This activity is passed as the listener; onSucceed and onFailed handle the reply.
        setNoPopRequestLogin(REQUEST_START, "/app/apiv3/prolist", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        bean = new GSONUtil<ProductBean>().JsonStrToObject(response, ProductBean.class);
        // An s of 1 marks success; any other value ends both refresh and load-more and switches
        // load-more off.
        if (bean.s == 1) {
            // Page 1 replaces the grid; later pages append to the existing adapter.
            if (p == 1) {
                if (fliterProduct == null) {
                    fliterProduct = new FliterProduct(this, bean, onFliterClickListener);
                    setBanner(bean.filter.ad);
                }
                updateGridView();
                // A full page holds 12 items, so a shorter page means no more pages. For example,
                // 7 items on page 1 disables load-more, while 12 keeps it on.
                if (bean.data.size() < 12) {
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                }
                refreshLayout.finishRefresh();//下拉刷新
            } else {
                adapter.add(bean.data);
                // On later pages load-more is only ever switched off; the next page-1 reply with
                // 12 items turns it back on.
                if (bean.data.size() < 12) {
                    refreshLayout.setEnableLoadmore(false);
                }
                refreshLayout.finishLoadmore();//加载更多
            }
        } else {
            refreshLayout.finishRefresh();//下拉刷新
            refreshLayout.finishLoadmore();
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * A failed load of page 3 leaves p at 2 below, so the next load-more sends 3 again, while a
     * failed refresh keeps p at 1.
     */
    @Override
    public void onFailed() {
        super.onFailed();
        // the page was not loaded: it is asked for again next time
        if (p > 1) p--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * A new adapter per page-1 reply drops any rows appended by earlier load-more.
     */
    private void updateGridView() {
        adapter = new ProductInnerAdapter(this, bean.data);
        gv_product.setAdapter(adapter);
    }

    /**
     * Keeps the ad list for banner clicks. When the list has entries, shows the banner box and
     * starts the banner with each ad's picture in list order.
     */
    private void setBanner(List<IndexBean.Banner> datas) {
        bannerAds = datas;
        if (!datas.isEmpty()) {
            List<String> images = new ArrayList<>();
            if (datas.size() > 0) {
                lt_banner_content.setVisibility(View.VISIBLE);
                // The height is read in a posted task, after the newly visible box has been laid
                // out, and then sets where the selector bar switches holders.
                lt_banner_content.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerHeight = lt_banner_content.getHeight();
                    }
                });
                for (int i = 0; i < datas.size(); i++) {
                    images.add(datas.get(i).pic);
                }
                banner.setImages(images);
                banner.start();
            }
        }
    }

    /**
     * Filter drawer callback: toggles the drawer, stores the chosen values and reloads from page
     * 1, where empty values are left out of the request.
     */
    FliterProduct.OnFliterClickListener onFliterClickListener = new FliterProduct.OnFliterClickListener() {
        @Override
        public void onRest(String lx, String gn, String cz, String bm, String wg, String city) {
            if (drawer_layout.isDrawerOpen(Gravity.END)) {
                drawer_layout.closeDrawer(Gravity.END);
            } else {
                drawer_layout.openDrawer(Gravity.END);
            }

            lxRest = lx;
            gnRest = gn;
            czRest = cz;
            bmRest = bm;
            wgRest = wg;
            cityRest = city;

            refreshLayout.autoRefresh();
        }
    };

}
