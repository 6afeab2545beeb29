/*
 * Shows the comments of one short video, whose id comes from the launching intent, in a paged
 * list, and lets the user post a new comment. Both requests go through the base class's setRequest
 * and come back to onSucceed: request code 0 is the list and 1 is the send. The refresh layout
 * drives paging, with pull-to-refresh loading page 1 and load-more loading the next page. The
 * first load starts from autoRefresh.
 */
package com.telrizo.saniclean.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.ShortVideoCommentBean;
import com.telrizo.saniclean.shortvideo.adapter.ShortVideoCommentListAdapter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

/**
 *
 * 短视频评论页
 */
public class ShortVideoCommentActivity extends BaseHasTopActivity {

    public static final  String KEY_ID="KEY_ID";

    public static final  String KEY_TITLE="KEY_TITLE";
    @BindView(R.id.btn_send)
    Button btn_send;

    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * The video's id; it is sent as new_product_video_id by both requests.
     */
    private String id;
    private String title;
    private ShortVideoCommentListAdapter adapter;

    /**
     * Current comment page. Refresh sets it to 1, and load-more raises it before requesting, so
     * page 1 then 2, 3 and so on.
     */
    private int p = 1;


    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity already runs in the task, the activities
     * above it are closed and it receives the new intent.
     */
    public static void lanuch(Context context,String id,String title){
        Intent intent = new Intent(context, ShortVideoCommentActivity.class);
        intent.putExtra(KEY_ID,id);
        intent.putExtra(KEY_TITLE,title);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * The intent is read first because loadData needs id. The listeners are set before autoRefresh
     * fires the first load.
     */
    @Override
    protected void initViews() {
        getIntentData();
        initRv();
        initSmartListView();
    }

    private void getIntentData() {
        id=getIntent().getStringExtra(KEY_ID);
        title=getIntent().getStringExtra(KEY_TITLE);

        setTopBar(true,"评论");

    }

    private void initRv(){
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data. The first page response supplies the rows through setNewData.
        adapter = new ShortVideoCommentListAdapter(R.layout.item_short_video_comment, null);
        mRecyclerView.setAdapter(adapter);

    }


    private void initSmartListView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新加载第一页
                p=1;
                loadData();
            }
        });

        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                p++;
                loadData();
            }
        });

        //刷新一下
        refreshLayout.autoRefresh();
    }

    /**
     * Asks for comment page p of this video with request code 0, so onSucceed treats the answer as
     * list data.
     */
    private void loadData(){

        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject,"token", UserApi.getToken(this));
        JSONUtil.putJson(jsonObject,"page",p);
        JSONUtil.putJson(jsonObject,"new_product_video_id",id);
        setRequest(0, "app/apiv3/newProductVideoCommentList",jsonObject,this);
    }

    @Override
    public void onSucceed(int requestCode, String json) {
        super.onSucceed(requestCode, json);
        Logger.e(json);

        // Only the list request stops the refresh and load-more indicators. Page 1 replaces the
        // comments shown, a later page appends; a sent comment shows once page 1 is loaded again.
        ShortVideoCommentBean bean = new GSONUtil<ShortVideoCommentBean>().JsonStrToObject(json, ShortVideoCommentBean.class);
        if(requestCode==0){

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if(p==1){
                adapter.setNewData(bean.data);
            }else{
                adapter.addData(bean.data);
            }
        }else if(bean.s==1){
            p=1;
            loadData();
        }
    }




    /**
     * Sends the text exactly as typed with request code 1. The list is refreshed only when the
     * server answers with s == 1.
     */
    @OnClick({R.id.btn_send})
    public  void onClick(View view){

        if(view.getId()==R.id.btn_send){
            String content = et_comment.getText().toString();
            JSONObject jsonObject = new JSONObject();
            JSONUtil.putJson(jsonObject,"token", UserApi.getToken(this));
            JSONUtil.putJson(jsonObject,"new_product_video_id",id);
            JSONUtil.putJson(jsonObject,"content",content);
            setRequest(1, "app/apiv3/commentNewProductVideo",jsonObject,this);

        }
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_short_video_comment;
    }
}
