/*
 * Shows one dealer's page: a header section followed by a three-column grid of the items in
 * data.pro, loaded nine per request. lanuch passes the dealer id as an extra. initViews reads it,
 * builds a VirtualLayoutManager with a DelegateAdapter and sets up the refresh layout, whose
 * autoRefresh fires the first load. Refresh resets p to 1 and load-more raises it.
 * onLoadDataSuccess rebuilds every section on page 1 and appends a grid section for each later
 * page, while onLoadDataFail steps p back. The share, call, map and chat actions all read the last
 * loaded response.
 */
package com.telrizo.saniclean.agency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.telrizo.saniclean.IView.IAgencyInfoView;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.adapter.AgencyInfoItemAdapter;
import com.telrizo.saniclean.agency.adapter.AgencyInfoTopAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.agency.AgencyInfoBean;
import com.telrizo.saniclean.presenter.AgencyInfoPresenter;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.ttim.TTIMUtils;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.MapUtils;
import com.telrizo.saniclean.utils.PhoneHelper;
import com.telrizo.saniclean.views.dialog.ThirdMapDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.media.UMImage;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class AgencyInfoActivity extends BaseHasTopActivity implements IAgencyInfoView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.lt_mobile)
    LinearLayout lt_mobile;
    @BindView(R.id.lt_position)
    LinearLayout lt_position;
    @BindView(R.id.lt_ask)
    LinearLayout lt_ask;

    private  String title;
    private String id;
    private String picUrl;//分享图片

    private AgencyInfoPresenter presenter;
    private AgencyInfoBean bean;

    /**
     * Page number sent with each request; 1 means the list is rebuilt from scratch.
     */
    private int p = 1;

    public static void lanuch(Context context,String id){
        Intent intent = new Intent(context,AgencyInfoActivity.class);
        intent.putExtra("id",id);
        // Activities above an existing instance of this screen in the task are cleared when it is
        // started again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.discover_agency_info);
        return R.layout.activity_agency_info;
    }
    @Override
    protected void initViews() {
        // Must run first: loading needs the id and presenter it sets, and autoRefresh in
        // initSmartListView triggers loading.
        initData();//初始化一些必要数据
        initRv();
        initSmartListView();
        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and image come from the last successful load and are still null before the
                // first one.
                new ShareDialog(AgencyInfoActivity.this,title,"来自卫洁网的分享","http://v2.shop-host.example/page/mall/shop_index?id="+id,new UMImage(AgencyInfoActivity.this, picUrl)).openDialog();
            }
        });
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        presenter = new AgencyInfoPresenter(this);
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token",UserApi.getToken(this));
        JSONUtil.putJson(jsonObject, "dealer_id",id);
        JSONUtil.putJson(jsonObject, "page",p);
        // Nine items fill three rows of the three-column grid.
        JSONUtil.putJson(jsonObject, "size",9);
        presenter.loadData(jsonObject);
    }
    /*
     * 初始化Vlayout
     * */
    private DelegateAdapter delegateAdapter;
    private GridLayoutHelper gridLayoutHelper;
    private void initRv() {
        //1、适用于规则的网格布局
        gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        // Stays hidden until the first successful load makes it visible.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // Replaces the linear manager set just above, so the virtual manager is the one in use.
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        // Caps the shared pool at ten recycled views each for view types 1 and 2.
        recycledViewPool.setMaxRecycledViews(1, 10);
        recycledViewPool.setMaxRecycledViews(2, 10);
        //实例化
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private RefreshLayout refreshLayout;
    private void initSmartListView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Page 1 makes onLoadDataSuccess clear and rebuild the sections.
                p =  1;
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // E.g. from page 2 to 3; if that load fails, onLoadDataFail returns p to 2.
                p = p+1;
                loadData();
            }
        });
        // Fires the refresh listener, which performs the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadDataSuccess(AgencyInfoBean agencyInfoBean) {
        this.bean =agencyInfoBean;
        mRecyclerView.setVisibility(View.VISIBLE);
        // Both indicators are finished, since this callback does not know which one started the
        // load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Share title and image are updated on every page, not only the first.
        title= bean.data.nickname;
        picUrl = bean.data.logo_url;
        // On page 1 every section is dropped before the header and first grid are added.
        if (p==1){
            qrCodeUrl=agencyInfoBean.data.wechat_qr_code;
            adapters.clear();
            delegateAdapter.clear();
            //0、头部
            AgencyInfoTopAdapter topAdapter = new AgencyInfoTopAdapter(this, new GridLayoutHelper(1),agencyInfoBean.data);
            delegateAdapter.addAdapter(topAdapter);
            //1、适用于规则的网格布局
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            // Auto-expand lets a short last row stretch its items across the full width.
            gridLayoutHelper.setAutoExpand(true);
            delegateAdapter.addAdapter(new AgencyInfoItemAdapter(this, gridLayoutHelper,agencyInfoBean.data.pro));
            delegateAdapter.notifyDataSetChanged();
        }else {
            // A later page with no items adds no section and leaves p at its new value.
            if (agencyInfoBean.data.pro!=null&&agencyInfoBean.data.pro.size()>0) {
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
                gridLayoutHelper.setAutoExpand(true);
                delegateAdapter.addAdapter(new AgencyInfoItemAdapter(this, new GridLayoutHelper(3), agencyInfoBean.data.pro));
                delegateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadDataFail() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A failed load-more asks for the same page next time.
        if (p > 1) p--;
    }
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    @OnClick({R.id.lt_mobile, R.id.lt_position, R.id.lt_ask})
    void onClick(View v) {
        // Nothing to call, show or ask before a dealer has loaded.
        if (bean == null || bean.data == null) return;
        switch (v.getId()) {
            case R.id.lt_ask:
                TTIMUtils.startConversation(AgencyInfoActivity.this,bean.data.dealer_id,bean.data.nickname);
                break;
            case R.id.lt_mobile:
                PhoneHelper.callSeller(AgencyInfoActivity.this,bean.data.mobile);
                break;
            case R.id.lt_position:
                // The map dialog's destination is built from the dealer's longitude, latitude and
                // shop address.
                MapUtils.LatLng endPoint = new MapUtils.LatLng(bean.data.longitude,bean.data.latitude,bean.data.shop_ads);
                ThirdMapDialog thirdMapDialog = new ThirdMapDialog(AgencyInfoActivity.this,endPoint);
                thirdMapDialog.show();
                break;
        }
    }

    private String qrCodeUrl="";
}
