/*
 * Shows the user's collected products as a paged vertical list with pull-to-refresh and load-more.
 * The page counter p is shared by both gestures: a refresh sets it to 1 and a load-more adds 1.
 * getData then sends p, and onSucceed reads the same p to decide whether the reply starts a fresh
 * list or is appended to the current one. Tapping a row opens that product by its pro_id.
 */
package com.telrizo.saniclean.user.collection;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.product.ProductApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class CollectionActivity extends BaseHasTopActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private CollectionAdapter adapter;
    /**
     * Starts at 1, and only the refresh listener sets it back to 1, so it keeps rising across
     * load-more calls until the next refresh.
     */
    private int p = 1;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_collection);
        return R.layout.activity_collection;
    }

    @Override
    protected void initViews() {
        initSmartListView();
    }

    /**
     * 初始化
     */
    private void initSmartListView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                p = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                p++;
                getData();
            }
        });
        // Triggers the refresh listener once on open, so the first page loads with p = 1 without a
        // user gesture.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取数据
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        // The size is fixed at 20, so after two load-more gestures the request body carries p 3
        // and size 20.
        JSONUtil.putJson(jsonObject, "size", 20);

        setNoPopRequestLogin(0, "app/apiv3/my_collection_pro", jsonObject, this);
    }

    @Override
    public void onSucceed(int requestCode, String result) {
        super.onSucceed(requestCode, result);
        GSONUtil<CollectionBean> gsonUtil = new GSONUtil<>();
        CollectionBean bean = gsonUtil.JsonStrToObject(result, CollectionBean.class);

        // p == 1 means the reply answers a refresh: a new adapter replaces the list and the
        // refresh spinner stops. Any other p ends the load-more footer and appends the rows to the
        // existing adapter.
        if (p == 1) {
            refreshLayout.finishRefresh();
            adapter = new CollectionAdapter(R.layout.item_collection, bean.data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProductApi.toProductInfo(CollectionActivity.this, bean.data.get(position).pro_id);
                }
            });
        } else {
            refreshLayout.finishLoadmore();

            adapter.addData(bean.data);
            adapter.notifyDataSetChanged();
        }
    }
}
