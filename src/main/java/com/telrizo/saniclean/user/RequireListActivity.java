/*
 * Shows the user's purchase entries in a pull-to-refresh list that pages by number p. A refresh
 * resets p to 1 and replaces the adapter, a load-more increments p and appends, and a page shorter
 * than 12 items turns load-more off. The top-right button opens PublishActivity in purchase mode,
 * and a RESULT_OK back from it triggers a refresh.
 */
package com.telrizo.saniclean.user;

import android.content.Intent;
import android.view.View;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.RequireAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.RequireBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;

import org.json.JSONObject;

public class RequireListActivity extends BaseHasTopActivity {
    private ListViewFinal lv;
    private PtrClassicFrameLayout ptv;
    /**
     * 1-based page number sent as "p"; it is stepped back when a later page fails, so the next
     * load-more asks for the same page again.
     */
    private int p = 1;
    private RequireBean bean;
    private RequireAdapter adapter;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.topbar_My_Purchase);
        return R.layout.activity_listview;
    }

    @Override
    protected void initViews() {
        initRefreshLayout();
        setRightButtom(R.string.common_publish, R.drawable.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RequireListActivity.this, PublishActivity.class);
                intent.putExtra("TYPE", PublishActivity.PUBLISH_REQUIRE);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);
            }
        });

    }


    private void initRefreshLayout() {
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
                p++;
                getData();
            }
        });
        // Triggers the first load through the refresh listener, which sets p to 1.
        ptv.autoRefresh();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        setNoPopRequestLogin(0, "/app/apiv3/my_buy", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        bean = new GSONUtil<RequireBean>().JsonStrToObject(result, RequireBean.class);
        // A reply with s other than 1 only ends the running refresh or load-more; on a later page
        // it also undoes the increment.
        if (bean.s == 1) {
            if (p == 1) {
                if (bean.data.isEmpty()) {
                    showEmptyView(true, lv);
                } else {
                    showEmptyView(false, lv);
                }
                updateListVIew();

                // A page shorter than 12 items is treated as the last, e.g. 7 items turn load-more
                // off while 12 leave it on.
                if (bean.data.size() < 12) {
                    lv.setHasLoadMore(false);
                } else {
                    lv.setHasLoadMore(true);
                }
                ptv.onRefreshComplete();
            } else {
                adapter.add(bean.data);
                if (bean.data.size() < 12) {
                    lv.setHasLoadMore(false);
                }
                lv.onLoadMoreComplete();
            }
        } else if (p == 1) {
            ptv.onRefreshComplete();
        } else {
            // E.g. when page 3 fails, p goes back to 2 and the next loadMore requests 3 again.
            p--;
            lv.onLoadMoreComplete();
        }
    }

    private void updateListVIew() {
        // A new adapter is built for each first page, so a refresh drops rows loaded before it.
        adapter = new RequireAdapter(this, bean.data);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes back from PublishActivity after a successful post, and autoRefresh
        // reloads from page 1.
        if (resultCode == RESULT_OK) {
            ptv.autoRefresh();
        }
    }
}
