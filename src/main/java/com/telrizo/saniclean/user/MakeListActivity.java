/*
 * Lists the user's machining entries page by page, in a ListViewFinal inside a pull-to-refresh
 * layout. Refresh, including the automatic first one, sets p to 1 and requests; load-more
 * increments p and then requests. onSucceed reads p to decide whether to build a new adapter or
 * append to the current one. finishLoading closes whichever indicator is running and steps p back
 * after a failed later page. Coming back from PublishActivity with RESULT_OK reloads from page 1.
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
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.MakeBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;

import org.json.JSONObject;

/**
 * Paged list of the user's machining entries, with pull-to-refresh and load-more; the counterpart
 * of RequireListActivity. The right button publishes a new machining entry.
 */
public class MakeListActivity extends BaseHasTopActivity {
    /**
     * A page shorter than this marks the end. A full page of 12 keeps load-more available.
     */
    private static final int PAGE_SIZE = 12;

    private ListViewFinal lv;
    private PtrClassicFrameLayout ptv;
    /**
     * 1-based page number. Refresh resets it to 1; load-more increments it before requesting.
     */
    private int p = 1;
    private MakeAdapter adapter;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.topbar_My_Machining);
        return R.layout.activity_listview;
    }

    @Override
    protected void initViews() {
        initRefreshLayout();
        setRightButtom(R.string.common_publish, R.drawable.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MakeListActivity.this, PublishActivity.class);
                // Tells PublishActivity which kind of entry to create.
                intent.putExtra("TYPE", PublishActivity.PUBLISH_MAKE);
                // If a PublishActivity is already in the task, the activities above it are cleared
                // and that one is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A RESULT_OK coming back triggers a refresh.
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
                // Resetting p is what makes onSucceed replace the list instead of appending.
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
        // The first page loads through the refresh callback.
        ptv.autoRefresh();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        // onSucceed ignores the what code, so this is the only request the screen expects a reply
        // from.
        setNoPopRequestLogin(0, "/app/apiv3/my_make", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        MakeBean bean = new GSONUtil<MakeBean>().JsonStrToObject(result, MakeBean.class);
        // An unparsable reply, a status other than 1 or a missing data list is handled like a
        // network failure.
        if (bean == null || bean.s != 1 || bean.data == null) {
            finishLoading();
            return;
        }
        // On page 1 a new adapter wraps bean.data. If page 1 returns 12 items load-more is
        // enabled; if it returns 5 it is disabled.
        if (p == 1) {
            showEmptyView(bean.data.isEmpty(), lv);
            adapter = new MakeAdapter(this, bean.data);
            lv.setAdapter(adapter);
            lv.setHasLoadMore(bean.data.size() >= PAGE_SIZE);
            ptv.onRefreshComplete();
        } else {
            // The adapter was created by the page-1 reply and receives the new page here.
            adapter.add(bean.data);
            // For example, page 3 returning 7 items ends load-more, while 12 items keep it on.
            if (bean.data.size() < PAGE_SIZE) {
                lv.setHasLoadMore(false);
            }
            lv.onLoadMoreComplete();
        }
    }

    @Override
    public void onFailed() {
        super.onFailed();
        // Network failures end the loading state the same way as a bad reply.
        finishLoading();
    }

    /**
     * Ends a running refresh or load-more; a failed load-more page is asked again next time.
     */
    private void finishLoading() {
        if (p == 1) {
            ptv.onRefreshComplete();
        } else {
            // If page 3 fails, p drops back to 2, so the next load-more asks for page 3 again.
            p--;
            lv.onLoadMoreComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 after a successful publish.
        if (resultCode == RESULT_OK) {
            ptv.autoRefresh();
        }
    }
}
