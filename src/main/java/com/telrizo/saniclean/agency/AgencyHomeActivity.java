/*
 * Shows a list loaded through AgencyHomePresenter for the user's current position, and starts
 * searches from it. initViews reads the stored app-store flag and VIP status, sets up the list,
 * then asks AMap for one location fix. The location callback saves the coordinates to preferences
 * and calls getData, which builds the request, creates the presenter and loads; onLoadDataSuccess
 * and onLoadDataFail both stop the refresh spinner. Pull-to-refresh resends the saved request, so
 * it depends on getData having run. Pressing Enter in the keyword box, or a city choice arriving
 * through EventBus, opens AgencyListActivity and unregisters this screen until onResume registers
 * it again.
 */
package com.telrizo.saniclean.agency;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telrizo.saniclean.IView.IAgencyHomeView;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.adapter.AgencyHomeAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.agency.AgencyHomeBean;
import com.telrizo.saniclean.presenter.AgencyHomePresenter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.MyRecyclerView;
import com.telrizo.saniclean.views.cityselector.CitySelectResult;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AgencyHomeActivity extends BaseHasTopActivity implements IAgencyHomeView {


    @BindView(R.id.et_keyword)
    EditText et_keyword;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.recyclerView)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.home_refresh)
    SwipeRefreshLayout mHomeRefresh;//刷新

    /**
     * Request body built by getData and resent unchanged by pull-to-refresh; null until the first
     * location fix reaches getData.
     */
    private  JSONObject jsonObject;
    private boolean isRefresh = false;
    private AgencyHomeAdapter adapter;
    /**
     * Set only by a city event; sent as cityId only when non-empty, otherwise the request carries
     * just the coordinates and flags.
     */
    private String cityID;
    /**
     * Both coordinates are strings made from the fix's doubles by concatenation, e.g. 31.23
     * becomes "31.23", and stay null until the location callback runs.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private AgencyHomePresenter presenter;
    public  AMapLocationClient mLocationClient = null;
    private boolean isSkipAppStore = false;

    /**
     * The end-of-list check below prompts only while this is 0.
     */
    private int isVip=0;
    /**
     * Sent as isPraise: 1 when the IS_SKIP_APP_STORE preference is true, otherwise 0.
     */
    private int isPraise=0;
    /**
     * Limits the end-of-list VIP prompt to one showing per activity instance.
     */
    private boolean isShowPop=false;
    @Override
    protected int layoutId() {
        setTopBar(true, R.string.discover_agency_info);
        return R.layout.activity_agency_home;
    }
    @Override
    protected void initViews() {
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivity.startActivity(AgencyHomeActivity.this,CityActivity.class,false);
            }
        });
        //判断是否跳过了应用商店
        isSkipAppStore  = (boolean) SPUtil.get(this,"IS_SKIP_APP_STORE",false);
        // The preference is read with false as its default, so a missing entry leaves isPraise at
        // 0.
        if (isSkipAppStore){
            isPraise=1;
        }
        //是否VIP
        isVip=UserApi.getVipStatus(this);
        // The adapter must exist before location starts, since the fix leads to onLoadDataSuccess,
        // which writes into it.
        initRecyleView();//初始化RecyleView
        getLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the search paths unregister this activity and it registers again on
        // return; EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 组装请求参数并加载数据
     */

    private void getData() {
        // A new object each call, so a later refresh resends the latest coordinates and city.
        jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token",UserApi.getToken(this));
        JSONUtil.putJson(jsonObject, "lat",latitude);
        JSONUtil.putJson(jsonObject, "lng",longitude);
        JSONUtil.putJson(jsonObject, "isPraise",isPraise);
        if (!TextUtils.isEmpty(cityID)) {
            JSONUtil.putJson(jsonObject, "cityId",cityID);
        }
        // Presenter is created here, so the refresh listener only has one once the first fix has
        // arrived.
        presenter = new AgencyHomePresenter(this);
        presenter.loadData(jsonObject);
        et_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key-down and consumes it; other keys and the key-up
                // return false and pass through.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The Enter press is consumed even when vipCheck fails, so no search starts
                    // then.
                    if (UserApi.vipCheck(AgencyHomeActivity.this)) {
                        //搜索
                        String keyword = et_keyword.getText().toString().trim();
                        AgencyListActivity.lanuch(AgencyHomeActivity.this,keyword,cityID,tv_city.getText().toString());
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Unregistering keeps a city event from reaching this screen while the
                        // list is open; onResume registers again.
                        EventBus.getDefault().unregister(AgencyHomeActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取当前经纬度
     */
    private void getLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();//声明AMapLocationClientOption对象
        // One-shot mode means the listener runs once per startLocation, so getData runs once per
        // initViews.
        option.setOnceLocation(true);//设置单次定位
        mLocationClient = new AMapLocationClient(getApplicationContext());//初始化定位
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Logger.e(aMapLocation.getAddress());
                longitude = aMapLocation.getLongitude()+"";//获取到经度
                latitude = aMapLocation.getLatitude()+"";//获取到纬度
                // The search lists read the position back from these preferences.
                SPUtil.put(AgencyHomeActivity.this, "longitude", longitude);
                SPUtil.put(AgencyHomeActivity.this, "latitude", latitude);
                getData();
            }
        });
        mLocationClient.startLocation();//启动定位
    }

    /**
     * 初始化RecyleView
     */
    private void initRecyleView() {
        // Spinner is on from the start and is turned off by either load callback.
        mHomeRefresh.setRefreshing(true);
        adapter = new AgencyHomeAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mHomeRefresh.setOnRefreshListener(mOnRefreshListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                //Item总数
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                //最后一个可见的Item位置
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // A child count above zero stops the prompt firing on an empty list, where 0 - 1
                // never matches the last visible position anyway.
                int childCount = recyclerView.getChildCount();
                // Example: with 10 items, the prompt runs when scrolling stops with position 9
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == totalItemCount - 1 &&childCount>0) {
                    //判断是否VIP
                    if (isVip ==0&&isShowPop==false){
                        //弹出VIP升级提示
                        UserApi.vipCheck(AgencyHomeActivity.this);
                        isShowPop=true;
                    }
                }
            }
        });
    }

    /**
     * Reuses the request and presenter from getData rather than building new ones.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadData(jsonObject);
            isRefresh = true;
        }
    };

    @Override
    public void onLoadDataSuccess(AgencyHomeBean agencyHomeBean) {
        Logger.e(agencyHomeBean.toString());
        // Replaces the adapter's whole list with the returned data.
        adapter.setAllDataList(agencyHomeBean.data);
        // The refresh layout can be null once the view fields have been cleared, so it is checked
        // before use.
        if(mHomeRefresh!=null) {
            mHomeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onLoadDataFail() {
        if(mHomeRefresh!=null) {
            mHomeRefresh.setRefreshing(false);
        }
    }

    /**
     * Delivered on the main thread, so the city label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CitySelectResult event) {
       tv_city.setText(event.getName());
       cityID=event.getId();
       //搜索
         AgencyListActivity.lanuch(this,et_keyword.getText().toString().trim(),cityID,event.getName());
         EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed while still registered.
        EventBus.getDefault().unregister(this);
    }
}
