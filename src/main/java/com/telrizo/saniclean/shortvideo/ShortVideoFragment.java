package com.telrizo.saniclean.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseFragment;
import com.telrizo.saniclean.bean.ShortVideoBean;
import com.telrizo.saniclean.shortvideo.adapter.ShortVideoPreViewAdapter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.views.videoplayer.EventBus.ShortVideoMessageWrap;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Paged two-column grid of short videos. Pull-to-refresh reloads page 1, and load-more fetches the
 * next page.
 */
public class ShortVideoFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private ShortVideoPreViewAdapter adapter;
    private ShortVideoBean shortVideoBean;
    private List<ShortVideoBean.ShortVideo> shortVideo = new ArrayList<>();

    /**
     * Current page number, starting at 1. When it is 1, the next result replaces the list instead
     * of appending to it.
     */
    private int p = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_short_video);
        init();
        return mainView;
    }

    @Override
    public void updateTheme() throws Exception {
        super.updateTheme();
    }

    private void init() {
        // onGetMessage receives ShortVideoMessageWrap posts on the main thread from this point on.
        EventBus.getDefault().register(this);
        initListView();
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token", UserApi.getToken(getContext()));
        JSONUtil.putJson(jsonObject, "page", p);
        // Request id 0, with this fragment as the listener, so the result arrives in onSucceed.
        setRequest(0, "app/apiv3/newProductVideo", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        Logger.e(result);
        // Both finish calls run whichever action started the request, so whichever spinner is
        // showing stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ShortVideoBean bean = new GSONUtil<ShortVideoBean>().JsonStrToObject(result, ShortVideoBean.class);
        if (bean != null) {
            // From here, shortVideo refers to the latest page's list only.
            shortVideo = bean.data;
            if(shortVideo.size() > 0){
                // Tags the last item of each page with its page number, so the grid's last item
                // tells the last page loaded; for example, page 3's last video gets 3.
                shortVideo.get(shortVideo.size() - 1).setPage(p);
            }
            // Page 1 (or the first page to arrive, when page 1's reply could not be read) builds a
            // fresh adapter, which drops earlier items. Later pages are appended through addList.
            if (p == 1 || adapter == null) {
                adapter = new ShortVideoPreViewAdapter(getContext(), shortVideo);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.addList(bean.data);
            }
        }
    }

    @Override
    public void onFailed() {
        super.onFailed();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // the page was not loaded: it is asked for again next time
        if (p > 1) p--;
    }

    private void initListView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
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
                // The page advances before the request so that loadData sends the new number, for
                // example 2 after 1.
                p++;
                loadData();
            }
        });
        // Fires the refresh listener, so the first load comes from here with p = 1.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ShortVideoMessageWrap shortVideoMessageWrap) {
        mRecyclerView.scrollToPosition(shortVideoMessageWrap.position);
        // Only a message from a different page moves p and shows a copy of the message's list (the
        // grid's pages and those the feed loaded since; the feed goes on adding to its own) in the
        // grid's views. Its last item carries p, as a page's last item does. The next load-more
        // then continues from that page.
        if (p != shortVideoMessageWrap.page) {
            p = shortVideoMessageWrap.page;
            shortVideo = new ArrayList<>(shortVideoMessageWrap.list);
            shortVideo.get(shortVideo.size() - 1).setPage(p);
            adapter = new ShortVideoPreViewAdapter(getContext(), shortVideo);
            mRecyclerView.swapAdapter(adapter, false);
        }
    }
}
