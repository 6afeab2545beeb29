/*
 * Builds the home screen: onCreateView inflates the layout, connects every top-menu entry to one
 * shared click listener, and requests the index data from the server straight away.
 * Pull-to-refresh sends the same request again. On success the reply is parsed into an IndexBean,
 * and when its status field is 1 the code fills the banner, the scrolling notice line, the
 * new-shop grid and the product list, in that order. A menu tap opens an activity, opens a web
 * page, or asks the host through the OnTabListener to switch tabs, so setOnTabListener must be
 * called before those entries are tapped.
 */
package com.telrizo.saniclean.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.BaseGirdAdapter;
import com.telrizo.saniclean.adapter.IndexProductAdapter;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.patent.PatentClassifyActivity;
import com.telrizo.saniclean.product.ProductListActivity;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideImageLoader;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.MyGridView;
import com.linearlistview.LinearListView;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.media.UMImage;
import com.xubo.scrolltextview.ScrollTextView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndexFragment extends Fragment {
    View view;
    /**
     * Supplied by the host through setOnTabListener and used by the metal, package and product
     * menu entries, so it must be set before any of them is tapped.
     */
    private HomeActivity.OnTabListener onTabListener;
    //ui
    private LinearLayout lt_product, lt_shop, lt_package, lt_metail, lt_make, lt_require, lt_patent, lt_scan;
    private ImageView img_share;
    private EditText et_index_keyword;
    private LinearListView lv_product;
    private Banner banner;
    private LinearLayout lt_banner;
    private ScrollTextView stv_notice;
    private MyGridView gv_shop;
    private TextView tv_more_shop;
    private RefreshLayout refreshLayout;
    //data
    private IndexBean indexBean;
    //banner
    private List<String> bannerPics = new ArrayList<>();
    /**
     * Holds one title per picture in bannerPics. setBanner clears and refills both lists together
     * so that their indices stay aligned.
     */
    private List<String> bannerTitle = new ArrayList<>();

    /**
     * Stores nothing in the fragment arguments, so the tab listener has to be set separately after
     * creation.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnTabListener(HomeActivity.OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout params, and the
        // fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.fragment_index, container, false);
        // findView must run before getData, because the response callback writes into the views
        // and the refresh layout that findView looks up.
        findView();
        getData();
        return view;
    }


    private void findView() {
        //banner
        lt_banner = view.findViewById(R.id.lt_banner);
        // Gives the banner container a 2:1 shape, with full screen width and half of that as
        // height; for example, a 1080 px screen gives 1080 x 540 px.
        lt_banner.setLayoutParams(new LinearLayout.LayoutParams(MeasureUtil.getScreenWidth(getContext()), MeasureUtil.getScreenWidth(getContext()) / 2));
        banner = view.findViewById(R.id.banner);
        //公告
        stv_notice = view.findViewById(R.id.stv_notice);
        gv_shop = view.findViewById(R.id.gv_shop);
        tv_more_shop = view.findViewById(R.id.tv_more_shop);
        int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // Half of the screen width minus one horizontal margin, full parent height. With a
        // 1080 px screen and a 32 px margin this is (1080 - 32) / 2 = 524 px.
        tv_more_shop.setLayoutParams(new LinearLayout.LayoutParams((MeasureUtil.getScreenWidth(getActivity()) - margin) / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        // The "more" label shares the top-menu listener and opens the same screen as the shop
        // entry.
        tv_more_shop.setOnClickListener(onTopMenuClick);
        lv_product = view.findViewById(R.id.lv_product);

        // Both setup calls read from the inflated view, which exists only after the assignment in
        // onCreateView.
        setTopmenu();
        initRefreshLayout();
    }

    private void setTopmenu() {
        lt_product = view.findViewById(R.id.lt_product);
        lt_shop = view.findViewById(R.id.lt_shop);
        lt_package = view.findViewById(R.id.lt_package);
        lt_metail = view.findViewById(R.id.lt_metail);
        lt_make = view.findViewById(R.id.lt_make);
        lt_require = view.findViewById(R.id.lt_require);
        lt_patent = view.findViewById(R.id.lt_patent);
        lt_scan = view.findViewById(R.id.lt_scan);
        img_share = view.findViewById(R.id.img_share);
        lt_product.setOnClickListener(onTopMenuClick);
        lt_package.setOnClickListener(onTopMenuClick);
        lt_metail.setOnClickListener(onTopMenuClick);
        lt_shop.setOnClickListener(onTopMenuClick);
        lt_make.setOnClickListener(onTopMenuClick);
        lt_require.setOnClickListener(onTopMenuClick);
        lt_patent.setOnClickListener(onTopMenuClick);
        lt_scan.setOnClickListener(onTopMenuClick);
        img_share.setOnClickListener(onTopMenuClick);
        et_index_keyword = view.findViewById(R.id.et_index_keyword);
        et_index_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search; without the action check, the
                // key-up event would open the list screen a second time.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The trimmed text is passed even when it is empty, so an empty keyword still
                    // opens the product list.
                    String keyword = et_index_keyword.getText().toString().trim();
                    Intent startintent = new Intent(getActivity(), ProductListActivity.class);
                    // If a product list is already in the task, the activities above it are
                    // cleared instead of another list being pushed on top.
                    startintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startintent.putExtra("KEYWORD", keyword);
                    startActivity(startintent);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the soft keyboard that was open for typing the keyword.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true consumes the Enter key, so the EditText does not also handle
                    // it.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A single listener serves all top-menu views and dispatches on the id of the clicked view;
     * the number given to onSelect is passed to the host unchanged.
     */
    View.OnClickListener onTopMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Falls through on purpose: the "more shops" label and the shop entry open the
                // same home screen.
                case R.id.tv_more_shop:
                case R.id.lt_shop:
                    ToActivity.startActivity(getActivity(), FactoryHomeActivity.class, false);
                    break;
                case R.id.lt_make:
                    ToActivity.startWebActivity(getActivity(), "http://v2.portal.example/page/index/newMake");
                    break;
                case R.id.lt_metail:
                    onTabListener.onSelect(6);
                    break;
                case R.id.lt_package:
                    onTabListener.onSelect(7);
                    break;
                case R.id.lt_patent:
                    ToActivity.startActivity(getActivity(), PatentClassifyActivity.class, false);
                    break;
                case R.id.lt_product:
                    onTabListener.onSelect(2);
                    break;
                case R.id.lt_require:
                    ToActivity.startWebActivity(getActivity(), "http://v2.portal.example/page/index/newBuy");
                    break;
                case R.id.lt_scan:
                    ToActivity.startActivity(getActivity(), QRScanActivity.class, false);
                    break;
                case R.id.img_share:
                    // The dialog takes an Activity, so the fragment's context is cast, which holds
                    // while the fragment is attached to an activity.
                    ShareDialog shareDialog = new ShareDialog((Activity) getContext(), getResources().getString(R.string.app_name),
                            getResources().getString(R.string.common_welcome_to_download),
                            "http://a.app.qq.com/o/simple.jsp?pkgname=com.telrizo.saniclean&channel=YOUR_CHANNEL_ID&fromcase=60001&from=singlemessage&isappinstalled=0",
                            new UMImage(getContext(), R.drawable.ic_download_code));
                    shareDialog.showImgCode(true);
                    shareDialog.openDialog();
                    break;
            }
        }
    };

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh repeats the same index request; the spinner is stopped in both
                // onSucceed and onFailed.
                getData();
            }
        });
        // Load-more is disabled, so pulling up at the bottom does nothing.
        refreshLayout.setEnableLoadmore(false);
    }

    private void getData() {
        // The index request sends an empty JSON body; unlike IndexSubFragment, no tab id is added.
        JSONObject jsonObject = new JSONObject();
        HttpRequest.getInstance(getActivity()).setHttpRequestLogin(0, "/app/apiv3/index", jsonObject, httpRequestInterface);

    }

    /**
     * Handles the index reply for the first load and for every refresh.
     */
    HttpRequestInterface httpRequestInterface = new HttpRequestInterface() {
        @Override
        public void onStartLoding() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSucceed(int httpWhat, String json) {
            Logger.e(json);
            // The raw reply goes to the login check before parsing, whether or not parsing later
            // succeeds.
            UserApi.checkLogin(getActivity(), json);
            // The spinner is stopped first, so it ends even when the reply is an error message or
            // cannot be parsed.
            refreshLayout.finishRefresh();
            // If parsing yields null, nothing on screen changes and no toast is shown.
            indexBean = new GSONUtil<IndexBean>().JsonStrToObject(json, IndexBean.class);
            if (indexBean != null) {
                // Status 1 is the success case; any other value shows the server's msg as a short
                // toast.
                if (indexBean.s == 1) {
                    // Each setter reads its list directly, so banner, notice, newshop and pro are
                    // expected in every successful reply.
                    setBanner(indexBean.banner);
                    setNoticeText(indexBean.notice);
                    setShops(indexBean.newshop);
                    setProducts(indexBean.pro);
                } else {
                    ToastUtil.showShort(getActivity(), indexBean.msg);
                }
            }
        }

        @Override
        public void onFailed() {
            // Only the spinner is stopped; the content already on screen stays in place.
            refreshLayout.finishRefresh();
        }
    };

    private void setBanner(List<IndexBean.Banner> banners) {
        // The lists are cleared first so that a refresh replaces the old pictures instead of
        // appending to them.
        bannerPics.clear();
        bannerTitle.clear();
        for (int i = 0; i < banners.size(); i++) {
            bannerPics.add(banners.get(i).pic);
            // One empty title per picture keeps the title list the same length as the picture
            // list, which the titled banner style reads alongside it.
            bannerTitle.add("");
        }
        // The loader, images, titles and style are all set before start(), which builds the pages
        // from them.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerPics);
        banner.setBannerTitles(bannerTitle);//设置标题集合（当banner样式有显示title时）
        banner.setBannerStyle(5);//设置banner样式（显示圆形指示器和标题）
        banner.start();
        // The listener captures this call's banners list, so after a refresh the clicked position
        // is looked up in the new list.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only a banner with a non-empty url opens a web page; other taps do nothing.
                if (!TextUtils.isEmpty(banners.get(position).url))
                    ToActivity.startWebActivity(getContext(), banners.get(position).url);
            }
        });
    }

    private void setNoticeText(List<IndexBean.Notice> list) {
        // Builds a fresh list on each call, with titles in the order the reply gives them.
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            notices.add(list.get(i).title);
        }
        stv_notice.setTextContent(notices);
        // Scrolling restarts after new content is set, on the first load and on each refresh.
        stv_notice.startTextScroll();
    }

    private void setShops(List<IndexBean.NewShop> list) {
        // A new adapter for each reply replaces the grid's content instead of updating the old
        // adapter.
        BaseGirdAdapter girdAdapter = new BaseGirdAdapter(getActivity(), list);
        gv_shop.setAdapter(girdAdapter);
        int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // Applies the width again with the same formula as in findView: half of the screen width
        // minus one margin.
        tv_more_shop.setLayoutParams(new LinearLayout.LayoutParams((MeasureUtil.getScreenWidth(getActivity()) - margin) / 2, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void setProducts(List<IndexBean.Product> list) {
        // Like the grid, the product list gets a new adapter each time data arrives.
        IndexProductAdapter productAdapter = new IndexProductAdapter(getActivity(), list);
        lv_product.setAdapter(productAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initEvens();
    }

    private void initListener() {
    }

    private void initEvens() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
