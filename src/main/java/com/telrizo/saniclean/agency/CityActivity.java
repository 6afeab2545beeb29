/*
 * Fetches the dealer cities in one request and shows them as groups in a list with no paging. Data
 * arrives in onSucceed, which parses it into CityBean and only then builds the list and the search
 * box handler, so cityBean is set before any search runs. A search scrolls to the first group that
 * holds a city whose name contains the typed text.
 */
package com.telrizo.saniclean.agency;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.adapter.CityAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.CityBean;
import com.telrizo.saniclean.utils.GSONUtil;

import org.json.JSONObject;

public class CityActivity extends BaseHasTopActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.et_keyword)
    EditText et_keyword;
    /**
     * Null until onSucceed parses the response.
     */
    private CityBean cityBean;
    private CityAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_city;
    }


    @Override
    protected void initViews() {
        setTopBar(true, R.string.common_cityselector);
        getCityData();
    }

    /**
     * 获取城市列表
     */
    private void getCityData() {
        // Request code 0 is the only request this screen makes; its response arrives in onSucceed.
        setRequestLogin(0, "app/apiv3/getDealerCities",
                new JSONObject(), this);
    }

    @Override
    public void onSucceed(int requestCode, String result) {
        super.onSucceed(requestCode, result);
        // requestCode is not checked, since only one request is issued.
        cityBean = new GSONUtil<CityBean>().JsonStrToObject(result, CityBean.class);
        initRecyleView();
        initEditText();
    }

    private void initRecyleView() {
        adapter = new CityAdapter(this);
        // The whole list comes in one response, so no load-more footer is shown.
        adapter.setHasMoreData(false);
        adapter.setHasFooter(false);
        adapter.setDataList(cityBean.data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);
    }

    private void initEditText() {
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers the search; other actions are passed
                // on by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
                    // The text is not trimmed and the match is case-sensitive, so a trailing space
                    // can stop a match.
                    String etKey = et_keyword.getText().toString();
                    int searchCount = 0;
                    search:
                    for (int i = 0; i < cityBean.data.size(); i++) {
                        for (int j = 0; j < cityBean.data.get(i).cities.size(); j++) {
                            // break search leaves both loops, so searchCount ends as the index
                            // of the first group containing a match. An empty key matches every
                            // city. No match leaves 0.
                            if (cityBean.data.get(i).cities.get(j).cityName.contains(etKey)) {
                                searchCount = i;
                                break search;
                            }
                        }
                    }
                    // The group index is used as an adapter position. Example: groups A with
                    // cities X and Y and B with Z; key "Z" gives i = 1, so the list scrolls to
                    // position 1, which is B only if the adapter shows one row per group.
                    recycler_view.scrollToPosition(searchCount);
                    return true;
                }
                return false;
            }
        });
    }

}
