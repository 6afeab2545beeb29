/*
 * Paged list of products the user has browsed, fetched from my_browse_history. Pull-to-refresh
 * sets page p to 1 and rebuilds the adapter, while load-more increments p and appends. A page
 * under 12 items stops further loading. A failed later page steps p back so it is asked for again.
 */
package com.telrizo.saniclean.user;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.FootprintAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.FootprintBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 我的足迹，即浏览过的商品
 */
public class FootprintActivity extends BaseHasTopActivity {
    private PtrClassicFrameLayout ptv;
    private ListViewFinal lv;
    private FootprintAdapter adapter;
    @Override
    protected int layoutId() {
        setTopBar(true,R.string.topbar_My_Track);
        return R.layout.activity_listview;
    }

    @Override
    protected void initViews() {
        initRefreshLayout();
    }
    /**
     * The current page, written by both listeners and read by onSucceed to choose between
     * replacing and appending.
     */
    private int p = 1;
    private FootprintBean bean;
    private void initRefreshLayout() {
        ptv = findViewById(R.id.ptv);
        lv = findViewById(R.id.lv);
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
        // Triggers the first refresh when the screen opens, which loads page one.
        ptv.autoRefresh();
    }

    /**
     * 获取浏览记录
     */
    private void getData() {
        JSONObject o = new JSONObject();
        JSONUtil.putJson(o, "p", p);
        setNoPopRequestLogin(0, "/app/apiv3/my_browse_history", o, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        bean = new GSONUtil<FootprintBean>().JsonStrToObject(result, FootprintBean.class);
        // Any s other than 1 only ends the running refresh or load-more.
        if(bean.s == 1){
            if(p==1){
                if(bean.data.isEmpty()){
                    showEmptyView(true, lv);
                }else{
                    showEmptyView(false, lv);
                }

                updateListVIew();
                // With pages of 12, 11 items marks the end, while exactly 12 leaves load-more on.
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
            // Returns p to the last page that loaded, so the next load-more asks again for the one
            // that failed.
            p--;
            lv.onLoadMoreComplete();
        }
    }
    /**
     * 更新列表
     */
    private void updateListVIew() {
        // A new adapter replaces the old one, dropping any pages that were appended.
        adapter = new FootprintAdapter(this, bean.data);
        lv.setAdapter(adapter);
    }
}
