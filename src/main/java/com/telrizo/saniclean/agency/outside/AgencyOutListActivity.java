/*
 * Shows a paged list of outside dealers from "app/apiv3/getForeignTrade", filtered by a typed
 * keyword and by either a continent or a country. The page counter p is shared state. Refresh, the
 * Enter key, a place pick and the reset in back() set it to 1, and load-more raises it. onSucceed
 * then replaces the list on page 1 and appends to it on later pages. The place comes back from
 * CountryActivity as an EventBus CitySelectResult. The subscription is made in layoutId and
 * dropped in onDestroy. Back works in two steps: the first clears any place filter to "全球", and
 * the next one closes the screen.
 */
package com.telrizo.saniclean.agency.outside;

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

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.CountryActivity;
import com.telrizo.saniclean.agency.adapter.AgencyOutsideDealerAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.agency.AgencyOutsideListBean;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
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

public class AgencyOutListActivity extends BaseHasTopActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.et_keyword)
    EditText et_keyword;


    /**
     * 1-based page number sent as "page"; onFailed lowers it again after a failed load-more.
     */
    private int p = 1;
    private RefreshLayout refreshLayout;
    /**
     * regionsID is sent as "continent_id" and countryID as "region_id"; onEvent keeps at most one
     * of them non-empty.
     */
    private String countryID, regionsID, keyword , longitude,latitude;
    private AgencyOutsideDealerAdapter adapter;
    private String cityName;


    /**
     * cityID becomes countryID, so a place passed in here always filters by country, never by
     * continent.
     */
    public static void lanuch(Context context, String keyword, String cityID, String cityName) {
        Intent intent = new Intent(context, AgencyOutListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("cityID",cityID);
        intent.putExtra("cityName",cityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected int layoutId() {
        // Pairs with the unregister in onDestroy so CitySelectResult events reach onEvent only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setTopBar(onClickListener, R.string.discover_agency_outside_info);
        return R.layout.activity_agency_list;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * The title text is the state test. Any place other than "全球" is reset first, and only a back
     * press while already on "全球" closes the screen.
     */
    private void back() {
        if ("全球".equals(tv_city.getText().toString())) {
            // getCurrentFocus() can return null when nothing has focus; the empty catch lets
            // finish() still run in that case.
            try {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                                0);
            } catch (Exception e) {
            }
            finish();
        } else {
            // Drops both place filters and the keyword field (not the typed text), then reloads
            // page 1 as the unfiltered list.
            countryID = "";
            regionsID = "";
            keyword = "";
            tv_city.setText("全球");
            p = 1;
            loadData();

        }

    }

    @Override
    protected void initViews() {
        // lanuch's keyword and place (a country); without a place the list is "全球".
        keyword = getIntent().getStringExtra("keyword");
        countryID = getIntent().getStringExtra("cityID");
        cityName = getIntent().getStringExtra("cityName");
        //初始化城市
        tv_city.setText(TextUtils.isEmpty(cityName) ? "全球" : cityName);
        // The chosen place does not come back through an activity result but through onEvent.
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivity.startActivity(AgencyOutListActivity.this, CountryActivity.class,false);
            }
        });
        //商家信息
        initRv();
        //初始化下拉加载
        initSmartListView();
        //键盘搜索回车
        et_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter sends both a down and an up event; acting only on ACTION_DOWN makes one
                // key press start one search.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = et_keyword.getText().toString().trim();
                    p = 1;
                    loadData();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard after the search is sent; returning true keeps the Enter
                    // from reaching the EditText.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    private void loadData() {

        // Location is reread from SPUtil on every request, and "" is sent when none is stored.
        longitude = (String) SPUtil.get(this,"longitude","");
        latitude = (String) SPUtil.get(this,"latitude","");
        JSONObject json = new JSONObject();
        JSONUtil.putJson(json, "token", UserApi.getToken(this));
        JSONUtil.putJson(json, "page", p);
        JSONUtil.putJson(json, "keyword", keyword);
        JSONUtil.putJson(json, "lat", latitude);
        JSONUtil.putJson(json, "lng", longitude);
        // TextUtils.isEmpty also covers null, such as when lanuch gave no cityID, so an unset
        // filter is omitted rather than sent empty.
        if (!TextUtils.isEmpty(regionsID))
            JSONUtil.putJson(json, "continent_id", regionsID);
        if (!TextUtils.isEmpty(countryID))
            JSONUtil.putJson(json, "region_id", countryID);
        // Request code 0; the reply arrives in onSucceed or onFailed below.
        setRequestLogin(0, "app/apiv3/getForeignTrade", json, this);

    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        AgencyOutsideListBean data = new GSONUtil<AgencyOutsideListBean>().JsonStrToObject(result, AgencyOutsideListBean.class);
        // Both spinners are stopped whichever gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (data != null) {
            // Example: after a place change p is 1, so a new adapter replaces the old rows. After
            // two load-mores p is 3, so that page's rows are appended. A null parse leaves the
            // list untouched.
            if (p == 1) {
                adapter = new AgencyOutsideDealerAdapter(this, data.data);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.addList(data.data);
            }
        }

    }

    @Override
    public void onFailed() {
        super.onFailed();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A failed load-more asks for the same page next time.
        if (p > 1) p--;
    }

    //初始化列表
    private void initRv() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    //上拉刷新 加载更多
    private void initSmartListView() {
        // Looked up by hand rather than through @BindView, and must be set before any load, since
        // onSucceed and onFailed use it.
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                p = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request so loadData sends the next page number.
                ++p;
                loadData();
            }
        });
        // This is the first load: it runs onRefresh, which sets p to 1 and calls loadData.
        refreshLayout.autoRefresh(); // 自动刷新
    }

    @Subscribe
    public void onEvent(CitySelectResult result) {
        tv_city.setText(result.getName());
        // A region pick filters by continent and clears the country; a country pick does the
        // reverse.
        if (result.isRegion()) {
            regionsID = result.getId();
            countryID = "";
        } else {
            regionsID = "";
            countryID = result.getId();
        }
        // Keeps whatever is typed in the search box, so changing place does not drop the keyword.
        keyword =et_keyword.getText().toString().trim();
        p = 1;
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
