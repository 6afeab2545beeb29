/*
 * Shows the account's visitors as a paged list with pull-to-refresh and load-more. Refresh resets
 * the page p to 1 and load-more raises it, and both call getData, which posts p to the server.
 * onSucceed builds a new adapter for page 1 and appends to it for later pages. A response with
 * fewer than 12 items turns further loading off.
 */
package com.telrizo.saniclean.user;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.VisitorAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.VisitorBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;

import org.json.JSONObject;

public class VisitorActivity extends BaseHasTopActivity {

    private PtrClassicFrameLayout ptv;
    private ListViewFinal lv;
    /**
     * 1-based page number, shared by both listeners and onSucceed, which uses it to choose between
     * replacing and appending.
     */
    private int p = 1;

    private VisitorBean bean;
    private VisitorAdapter adapter;
    @Override
    protected int layoutId() {
        setTopBar(true,R.string.topbar_My_Visitors);
        return R.layout.activity_listview;
    }

    @Override
    protected void initViews() {
        initRefreshLayout();
    }

    private void initRefreshLayout(){
        lv = (ListViewFinal) findViewById(R.id.lv);
        ptv = (PtrClassicFrameLayout) findViewById(R.id.ptv);
        ptv.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p = 1;
                getData();
            }
        });
        lv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                p ++;
                getData();
            }
        });
        // Triggers the refresh listener, so the first page loads as soon as the screen opens.
        ptv.autoRefresh();
    }

    private void getData() {
        JSONObject jsonobj = new JSONObject();
        JSONUtil.putJson(jsonobj,"p",p);
        setNoPopRequestLogin(0, "/app/apiv3/my_visitors", jsonobj, this);
    }
    @Override
    public void onSucceed(int what, String success) {
        super.onSucceed(what, success);
        bean = new GSONUtil<VisitorBean>().JsonStrToObject(success, VisitorBean.class);
        if (bean.s == 1){
            if (p == 1){
                // An empty first page shows the empty view in place of the list.
                if(bean.data.isEmpty()){
                    showEmptyView(true,lv);
                }else{
                    showEmptyView(false,lv);
                }
                updateListVIew();
                //如果返回数据小于分页数
                if (bean.data.size() < 12){
                    lv.setHasLoadMore(false);
                }else{
                    lv.setHasLoadMore(true);
                }
                ptv.onRefreshComplete();
            }else{
                // Uses the adapter built for page 1, so a load-more response has to come after a
                // first page.
                adapter.add(bean.data);
                //如果返回数据小于分页数
                if (bean.data.size() < 12){
                    // Exactly 12 items leave load-more as it was, so one more request is made, and
                    // an empty page then ends it.
                    lv.setHasLoadMore(false);
                }
                lv.onLoadMoreComplete();
            }
        }

    }
    private void updateListVIew(){
        adapter = new VisitorAdapter(this,bean.data);
        lv.setAdapter(adapter);
    }
}
