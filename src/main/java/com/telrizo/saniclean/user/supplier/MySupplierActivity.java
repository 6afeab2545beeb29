/*
 * Lists the user's suppliers in a vertical list loaded by one request with an empty body, with no
 * paging. Pull-to-refresh, which autoRefresh also triggers once on open, reloads the whole list.
 * Each successful reply builds a new MySupplierAdapter, so the old rows are replaced rather than
 * appended. Load-more has nothing to fetch and only closes its footer, and tapping a row opens
 * that supplier's shop by shop_id.
 */
package com.telrizo.saniclean.user.supplier;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.factory.FactoryApi;
import com.telrizo.saniclean.user.supplier.bean.SupplierBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class MySupplierActivity extends BaseHasTopActivity {

    private RecyclerView recyclerView;
    private MySupplierAdapter adapter;
    private RefreshLayout refreshLayout;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_supplier_mine);
        return R.layout.activity_my_supplier;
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
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Finishing right away stops the load-more footer from staying open, since there
                // is no next page to request.
                refreshLayout.finishLoadmore();
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * 获取我的供应商列表
     */
    private void getData() {
        setRequestLogin(0, "app/apiv3/my_supplier", new JSONObject(), this);
    }

    @Override
    public void onSucceed(int requestCode, String result) {
        super.onSucceed(requestCode, result);
        // The spinner is stopped before parsing, so it ends even if building the list fails.
        refreshLayout.finishRefresh();
        setSuppliersListView(result);
    }

    /**
     * 绑定供应商列表
     */
    private void setSuppliersListView(String result) {
        GSONUtil<SupplierBean> gsonUtil = new GSONUtil<>();
        SupplierBean bean = gsonUtil.JsonStrToObject(result, SupplierBean.class);

        // A fresh adapter for each reply means a refresh that returns fewer suppliers leaves no
        // old rows behind.
        adapter = new MySupplierAdapter(R.layout.item_my_supplier, bean.data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // bean is the same reply the adapter was built from, so position indexes the same
                // list.
                FactoryApi.toShopInfo(MySupplierActivity.this, bean.data.get(position).shop_id);
            }
        });
    }
}
