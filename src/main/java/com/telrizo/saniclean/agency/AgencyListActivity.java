/*
 * Shows a paged, searchable list of dealers filtered by keyword, city and the stored location. The
 * launch extras seed keyword and city. Pull-to-refresh, Enter in the keyword box and a city pick
 * each reset page to 1, while load-more raises it; every path then calls loadData, which builds
 * the JSON request for the presenter. The presenter answers through onLoadDataSuccess or
 * onLoadDataFail, which replace or extend the list according to page. The city comes back from
 * CityActivity as an EventBus CitySelectResult, not as an activity result.
 */
package com.telrizo.saniclean.agency;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.IView.IAgencyListView;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.adapter.AgencyDealerAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.agency.AgencyListBean;
import com.telrizo.saniclean.presenter.AgencyListPresenter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.cityselector.CitySelectResult;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AgencyListActivity extends BaseHasTopActivity implements IAgencyListView {
    private AgencyListPresenter presenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_keyword)
    EditText et_keyword;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page sent with each request; 1 means the next result replaces the list, above 1
     * means it is appended.
     */
    private int page = 1;
    private AgencyDealerAdapter adapter;
    /**
     * Re-read from SPUtil on every load, defaulting to an empty string when nothing is stored.
     */
    private String latitude, longitude;

    /**
     * 进入当前页面
     *
     * @param context
     */
    public static void lanuch(Context context, String keyword, String cityID, String cityName) {
        // The three extras are read back in initViews; any of them may be null if the caller
        // passes null.
        Intent intent = new Intent(context, AgencyListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("cityID", cityID);
        intent.putExtra("cityName", cityName);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities stacked above an existing instance of this
        // screen instead of piling up another copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        // Registers so onEvent receives city picks; onResume registers only when not already
        // registered, because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        setTopBar(true, R.string.discover_agency_info);
        return R.layout.activity_agency_list;
    }

    private String keyword, cityID, cityName;

    @Override
    protected void initViews() {
        keyword = getIntent().getStringExtra("keyword");
        cityID = getIntent().getStringExtra("cityID");
        cityName = getIntent().getStringExtra("cityName");
        presenter = new AgencyListPresenter(this);
        // A null cityName leaves the city label empty.
        tv_city.setText(cityName);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city arrives later in onEvent.
                ToActivity.startActivity(AgencyListActivity.this, CityActivity.class, false);
            }
        });
        initRv();
        initSmartListView();
        et_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press runs one search rather than one
                // for the down event and one for the up event; returning true consumes it.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = et_keyword.getText().toString().trim();
                    // Resets to page 1 so the new search replaces the list instead of appending to
                    // old results.
                    page = 1;
                    loadData();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the request from the current fields, so callers must set page and keyword before
     * calling.
     */
    private void loadData() {
        longitude = (String) SPUtil.get(this, "longitude", "");
        latitude = (String) SPUtil.get(this, "latitude", "");
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token", UserApi.getToken(this));
        JSONUtil.putJson(jsonObject, "page", page);
        JSONUtil.putJson(jsonObject, "keyword", keyword);
        JSONUtil.putJson(jsonObject, "lat", latitude);
        JSONUtil.putJson(jsonObject, "lng", longitude);
        // With a null or empty cityID the cityId key is left out, and the search is not limited to
        // a city.
        if (!TextUtils.isEmpty(cityID)) {
            JSONUtil.putJson(jsonObject, "cityId", cityID);
        }
        presenter.loadData(jsonObject);
    }

    private void initRv() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initSmartListView() {
        // Looked up directly here rather than through the bindings.
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; onLoadDataFail lowers it again if the load fails.
                page++;
                loadData();
            }
        });
        // autoRefresh fires onRefresh, so the first load always uses page 1.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onLoadDataSuccess(AgencyListBean agencyListBean) {
        // Both refresh and load-more report here, so both indicators are stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A null bean only stops the indicators; page is not rolled back, so a later load-more
        // skips that page.
        if (agencyListBean != null) {
            // Example: the first refresh builds a new adapter for page 1; two load-mores then
            // append pages 2 and 3. A later refresh replaces the adapter, dropping pages 2 and 3.
            if (page == 1) {
                adapter = new AgencyDealerAdapter(AgencyListActivity.this, agencyListBean.data);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.addList(agencyListBean.data);
            }
        }
    }

    @Override
    public void onLoadDataFail() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A failed load-more asks for the same page next time.
        if (page > 1) page--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dealer tap (AgencyDealerAdapter) unregisters this screen, so it registers again on
        // return.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(CitySelectResult citySelectResult) {
        tv_city.setText(citySelectResult.getName());
        cityID = citySelectResult.getId();
        // Takes the box's current text, so a keyword typed but not yet submitted is applied
        // together with the new city.
        keyword = et_keyword.getText().toString().trim();
        page = 1;
        loadData();
    }
}
