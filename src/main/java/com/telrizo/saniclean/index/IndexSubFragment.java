/*
 * Shows one tab of the home feed as a single RecyclerView built from stacked section adapters:
 * banner, options row, type lists, shop headers and product blocks. The tab id comes from the
 * fragment arguments and is sent as tid with each index request. Tab 1 is first filled from a
 * bundled JSON asset so it has content before the network reply arrives. The refresh starts
 * automatically when the view is built, and each successful reply rebuilds the whole section list
 * in setAdapter. The root view is created once and reused when the view is requested again.
 */
package com.telrizo.saniclean.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.AssetsUtils;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class IndexSubFragment extends Fragment {

    private View rootView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView img_scroll_to_top;
    private ImageView img_be_member;
    private DelegateAdapter delegateAdapter;
    private IndexBean indexBean;
    /**
     * Holds the section adapters in display order; setAdapter clears and refills the list on each
     * call and then hands it to delegateAdapter.
     */
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Read from the arguments in onCreate; it decides whether sample data is shown and is sent as
     * tid.
     */
    private int typeID;
    private String tempJson;

    public static IndexSubFragment newInstance(int type) {
        IndexSubFragment fragment = new IndexSubFragment();
        // kept in the arguments, which the system hands back when it recreates the fragment
        Bundle args = new Bundle();
        args.putInt("TYPE_ID", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; otherwise there are no arguments
        // to read.
        typeID = getArguments().getInt("TYPE_ID");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in rootView, so listeners and adapters are not
        // set up again when the view is requested a second time.
        if (rootView == null) {
            // Inflated with a null parent, so the layout params that the XML gives its root are
            // not applied.
            rootView = inflater.inflate(R.layout.fragment_index_sub, null);
            initEvent();
        }
        return rootView;
    }

    private void initEvent() {
        // setAdapter needs delegateAdapter, which initRecyleView creates, so the sample data for
        // tab 1 is applied only after both setup calls.
        initSmartListView();
        initRecyleView();
        if (typeID == 1) {
            // show bundled sample data until the request returns
            tempJson = AssetsUtils.getJsonFromAssets(getContext(), "tempdata.json");
            indexBean = new GSONUtil<IndexBean>().JsonStrToObject(tempJson, IndexBean.class);
            setAdapter();
            // Stops the spinner for the sample content; the network reply later replaces these
            // sections through setAdapter.
            refreshLayout.finishRefresh();
        }
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        // Adds the tab id under tid, which is the only difference from the request in
        // IndexFragment.
        JSONUtil.putJson(jsonObject, "tid", typeID);
        HttpRequest.getInstance(getActivity()).setHttpRequestLogin(0, "/app/apiv3/index", jsonObject, httpRequestInterface);
    }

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
            UserApi.checkLogin(getActivity(), json);
            // The spinner is stopped before parsing, so it ends even for error or unparsable
            // replies.
            refreshLayout.finishRefresh();
            indexBean = new GSONUtil<IndexBean>().JsonStrToObject(json, IndexBean.class);
            if (indexBean != null) {
                // Only status 1 rebuilds the sections; otherwise the msg is shown as a toast and
                // the current sections, sample or previous, stay.
                if (indexBean.s == 1) {
                    setAdapter();
                } else {
                    ToastUtil.showShort(getActivity(), indexBean.msg);
                }
            }
        }

        @Override
        public void onFailed() {
            refreshLayout.finishRefresh();
        }
    };


    private void setAdapter() {
        // Starts from an empty list, so each call rebuilds every section from the current
        // indexBean.
        adapters.clear();
        // The banner section is added only when there are banner entries; the options row that
        // follows is always added.
        if (indexBean.banner.size() > 0)
            adapters.add(IndexAdapterUtil.getBannerAdapter(getContext(), indexBean.banner));
        adapters.add(IndexAdapterUtil.getOptionAdapter(getContext()));
        // The type and sub-type sections both read indexBean.type and are added together or not at
        // all.
        if (indexBean.type.size() > 0) {
            adapters.add(IndexAdapterUtil.getTypeAdapter(getContext(), indexBean.type));
            adapters.add(IndexAdapterUtil.getSubTypeAdapter(getContext(), indexBean.type));
        }
        if (indexBean.newshop.size() > 0) {
            adapters.add(IndexAdapterUtil.getTitleBarAdapter(getContext(), getResources().getString(R.string.act_index_New_member)));
            adapters.add(IndexAdapterUtil.getNewShopAdapter(getContext(), indexBean.newshop));
        }
        // The hot-member title appears once, above all shop blocks, when there is at least one
        // shop.
        if (indexBean.shop.size() > 0)
            adapters.add(IndexAdapterUtil.getTitleBarAdapter(getContext(), getResources().getString(R.string.act_index_hot_member)));
        for (int i = 0; i < indexBean.shop.size(); i++) {
            IndexBean.Shop shop = indexBean.shop.get(i);
            // Only the first shop banner gets true as its last argument; with three shops, for
            // example, the flags are true, false, false.
            if (i == 0) {
                adapters.add(IndexAdapterUtil.getShopBannerAdapter(getContext(), shop.shopinfo, true));
            } else {
                adapters.add(IndexAdapterUtil.getShopBannerAdapter(getContext(), shop.shopinfo, false));
            }
            // A shop with no products adds only its banner section.
            if (shop.pros.size() > 0)
                adapters.add(IndexAdapterUtil.getProductAdapter(getContext(), shop.pros));
        }
        // Replaces the delegate's whole adapter list and redraws it. For example, banners, some
        // types, no new shops and one shop with products give banner, options, type, sub-type,
        // title, shop banner and product, which is 7 sections.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }


    private void initSmartListView() {
        img_scroll_to_top = (ImageView) rootView.findViewById(R.id.img_scroll_to_top);
        img_be_member = (ImageView) rootView.findViewById(R.id.img_be_member);
        // The become-member button is hidden for VIP users; this is checked only when the view is
        // first built.
        if (UserApi.isVip(getContext()))
            img_be_member.setVisibility(View.GONE);
        else
            img_be_member.setVisibility(View.VISIBLE);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        refreshLayout.setEnableLoadmore(false);
        // Starts a refresh right away, which calls the onRefresh listener above and so loads this
        // tab from the server.
        refreshLayout.autoRefresh();
        img_scroll_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first section, which is the banner when banners exist.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        img_be_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.vipCheck(getContext());
            }
        });
    }


    /**
     * ****************************************
     * recyleview
     */
    private void initRecyleView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        // The pool belongs to this list; the caps below let up to 10 idle views of each view type
        // from 1 to 7 be kept for reuse.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 10);
        viewPool.setMaxRecycledViews(6, 10);
        viewPool.setMaxRecycledViews(7, 10);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

}
