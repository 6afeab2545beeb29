/*
 * Paged list of the user's inquiries, fetched from my_shop_aks for company users and from my_aks
 * otherwise. Pull-to-refresh resets page p to 1 and rebuilds the adapter, while load-more
 * increments p and appends to the adapter. A page with fewer than 12 items turns load-more off. A
 * failed later page steps p back so it is asked for again. The list refreshes itself once on open.
 */
package com.telrizo.saniclean.user;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ConsultAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.ConsultBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 询问列表
 */
public class ConsultListActivity extends BaseHasTopActivity {
    private PtrClassicFrameLayout ptv;

    private ListViewFinal lv;

    /**
     * The current page, shared by both listeners and by onSucceed, which reads it to choose
     * between replacing and appending.
     */
    private int p = 1;

    private ConsultBean bean;

    private ConsultAdapter adapter;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.topbar_My_Inquiry);
        return R.layout.activity_listview;
    }

    @Override
    protected void initViews() {
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        lv = findViewById(R.id.lv);
        ptv = findViewById(R.id.ptv);
        ptv.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                p = 1;
                getData();
            }
        });
        lv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                p++;
                getData();
            }
        });
        // Starts the first refresh, which sets p to 1 and loads page one.
        ptv.autoRefresh();
    }

    private void getData() {
        JSONObject o = new JSONObject();
        JSONUtil.putJson(o, "p", p);
        // The account type picks the endpoint; both send the same page body and reply id.
        if(UserApi.isCompanyUser(this)){
            setNoPopRequestLogin(0, "/app/apiv3/my_shop_aks", o, this);
        }else{
            setNoPopRequestLogin(0, "/app/apiv3/my_aks", o, this);
        }
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        bean = new GSONUtil<ConsultBean>().JsonStrToObject(result, ConsultBean.class);
        // Any s other than 1 counts as a failure and only ends the running refresh or load-more.
        if(bean.s == 1){
            if(p==1){
                if(bean.data.isEmpty()){
                    showEmptyView(true, lv);
                }else{
                    showEmptyView(false, lv);
                }

                updateListVIew();

                // 12 is the page size this relies on: 11 items means the last page, while 12 keeps
                // load-more on even if nothing remains.
                if(bean.data.size() < 12){
                    lv.setHasLoadMore(false);
                }else{
                    lv.setHasLoadMore(true);
                }

                ptv.onRefreshComplete();
            }else{
                adapter.add(bean.data);
                if(bean.data.size() < 12){
                    lv.setHasLoadMore(false);
                }
                lv.onLoadMoreComplete();
            }
        }else if(p==1){
            ptv.onRefreshComplete();
        }else{
            // Undoes the increment from loadMore; for example, a failed page 3 sets p back to 2,
            // so the next load-more asks for 3 again.
            p--;
            lv.onLoadMoreComplete();
        }

    }

    private void updateListVIew(){
        // Each refresh builds a new adapter over the new first page, dropping any appended pages.
        adapter = new ConsultAdapter(this, bean.data);
        lv.setAdapter(adapter);
    }
}
