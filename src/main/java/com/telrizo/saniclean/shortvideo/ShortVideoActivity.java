/*
 * Plays a vertical pager of short videos, one video per page, by moving a single VideoView into
 * whichever page is selected. The list comes either from the launching intent, which also gives
 * the start index, the tab and the last page loaded, or from getData's paged server requests. A
 * successful response either replaces the list (after a tab click) or appends to it. start()
 * builds the pager, adapter and player around the current list, then plays the chosen index once
 * layout has run. Selecting a page plays it, broadcasts the position, list and page on EventBus,
 * and asks for more data. A 500 ms Handler tick drives both progress bars. The click handlers, the
 * request callback and the pager listener all share page, isReflush, isStopLoad and isLoadingNow.
 */
package com.telrizo.saniclean.shortvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.base.BaseVideoActivity;
import com.telrizo.saniclean.bean.ShortVideoBean;
import com.telrizo.saniclean.shortvideo.adapter.ShortVideoAdapter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.VerticalViewPager;
import com.telrizo.saniclean.views.dialog.WarmTipsCommonDailog;
import com.telrizo.saniclean.views.videoplayer.EventBus.ShortVideoMessageWrap;
import com.telrizo.saniclean.views.videoplayer.ShortVideoController;
import com.telrizo.saniclean.views.videoplayer.Utils;
import com.telrizo.saniclean.views.videoplayer.cache.PreloadManager;
import com.telrizo.saniclean.views.videoplayer.exo.ExoMediaPlayerFactory;
import com.telrizo.saniclean.views.videoplayer.player.VideoView;
import com.telrizo.saniclean.views.videoplayer.util.L;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShortVideoActivity extends BaseVideoActivity<VideoView> {


    /**
     * Packs the launch data into the intent. The list is cast to Serializable, so it must be a
     * Serializable List such as ArrayList, or the cast throws ClassCastException. page is the last
     * page the caller loaded; init adds one to it, so passing 2 makes the next request ask for
     * page 3.
     */
    public static  void  start(Context context, int index,List<ShortVideoBean.ShortVideo> list,int page,int currIndex){
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_LIST,(Serializable) list);
        intent.putExtra(KEY_PAGE,page);
        intent.putExtra(KEY_CURRINDEX,currIndex);
        context.startActivity(intent);

    }

    private static final String KEY_INDEX = "index";
    private static final String KEY_LIST = "list";

    private static final String KEY_PAGE = "page";
    private static final String KEY_CURRINDEX = "KEY_CURRINDEX";


    @BindView(R.id.recommend_text)
    TextView recommend_text;
    @BindView(R.id.recommend_line)
    ImageView recommend_line;
    @BindView(R.id.short_video_text)
    TextView short_video_text;
    @BindView(R.id.short_video_line)
    ImageView short_video_line;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.lt_shortview)
    FrameLayout lt_shortview;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    //视频进度
    FrameLayout progresslayout;
    ProgressBar videoProgress;
    @BindView(R.id.btn_upload)
    Button btn_upload;


    /**
     * The adapter is built around this same reference. addAll shows up after notifyDataSetChanged,
     * but assigning a new list needs start() to build a new adapter.
     */
    private List<ShortVideoBean.ShortVideo> list;

    private ShortVideoAdapter adapter;

    /**
     * The next page number to request. It is raised only by a response with s == 1.
     */
    private int page=0;
    /**
     * Set once the server answers with s other than 1. After that, page changes stop asking for
     * more data until a tab reloads.
     */
    private boolean isStopLoad=false;

    /**
     * Bound through the generated binding; the back button closes the screen.
     */
    @OnClick({R.id.btn_back})
    public  void  onClick(View view){
        int id = view.getId();
        if(id==R.id.btn_back){
            finish();
        }
    }


    /**
     * A tab click only marks a reload and resets to page 1. The shown list is replaced when the
     * response arrives, while the tab styling changes at once.
     */
    @OnClick({R.id.recommend_ll,R.id.short_video_ll,R.id.btn_upload})
    public  void  onViewClick(View view){
        int id = view.getId();
        if(id==R.id.recommend_ll){
            //推荐
            currIndex=0;
            isReflush=true;
            page=1;
            getData();
            upDateTab();
        }else if(id==R.id.short_video_ll){
            //短视频
            currIndex=1;
            isReflush=true;
            page=1;
            getData();
            upDateTab();
        }else if(id==R.id.btn_upload){
            ToActivity.startActivity(this, PublicShortVideoActivity.class,false);
        }
    }


    private VerticalViewPager mViewPager;
    private PreloadManager mPreloadManager;
    /**
     * Position that is playing now. onPageSelected ignores a repeat of it, and startPlay sets it.
     */
    private int mCurPos;

    /**
     * 0 selects the first tab and the newProductVideo endpoint; any other value uses
     * myNewProductVideo.
     */
    private int currIndex=0;

    /**
     * True from a tab click until that tab's first successful response. While it is set, requests
     * carry isLikeSort 0 and the response replaces the list instead of appending.
     */
    private boolean isReflush=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        ButterKnife.bind(this);
        init();
    }

    /**
     * With a list in the intent, playback starts at once at the given index. Without one, the list
     * starts empty and start() runs only when the first response arrives.
     */
    private void init() {

        Intent intent = getIntent();
        page =intent.getIntExtra(KEY_PAGE,0);
        currIndex=intent.getIntExtra(KEY_CURRINDEX,0);
        page=page+1;
        int   index = intent.getIntExtra(KEY_INDEX, 0);
        list=(List<ShortVideoBean.ShortVideo>)intent.getSerializableExtra(KEY_LIST);
        if(list==null){
            list=new ArrayList<>();
            getData();
        }else {
            start(index);
        }

        upDateTab();


    }

     /**
      * Both tabs are first reset to grey with hidden underlines, so a currIndex other than 0 or 1
      * leaves neither highlighted.
      */
     private  void  upDateTab(){

         recommend_line.setVisibility(View.INVISIBLE);
         short_video_line.setVisibility(View.INVISIBLE);
         recommend_text.setTextColor(getResources().getColor(R.color.gray_deep));
         short_video_text.setTextColor(getResources().getColor(R.color.gray_deep));

         switch (currIndex){
             case 0:
                 recommend_line.setVisibility(View.VISIBLE);
                 recommend_text.setTextColor(getResources().getColor(R.color.text_red));
                 break;
             case 1:
                 short_video_line.setVisibility(View.VISIBLE);
                 short_video_text.setTextColor(getResources().getColor(R.color.text_red));
                 break;
         }
     }


    /**
     * Playback is posted rather than run directly because startPlay searches the pager's attached
     * children. Before the layout pass there are none, and it would do nothing.
     */
    private void start(final int index) {
        setStatusBarTransparent();
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(ShortVideoActivity.this);
        mViewPager.setCurrentItem(index);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(index);
            }
        });
    }


    /**
     * Requests the page held in page from the endpoint chosen by currIndex. isLoadingNow stays
     * true until onFinish, which keeps onPageSelected from starting a second request.
     */
    private  void getData(){

        //isLikeSort  0刷新
        String url="";
        if(currIndex==0){
            url="app/apiv3/newProductVideo";
        }else {
            url="app/apiv3/myNewProductVideo";
        }

        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token", UserApi.getToken(this));
        JSONUtil.putJson(jsonObject, "page", page);
        if(isReflush){
            JSONUtil.putJson(jsonObject,"isLikeSort",0);
        }

        isLoadingNow=true;
        HttpRequest.getInstance(this).setHttpRequest(0, url, jsonObject, new HttpRequestInterface() {
            @Override
            public void onStartLoding() {

            }

            @Override
            public void onFinish() {
                isLoadingNow=false;
            }

            @Override
            public void onSucceed(int type, String response) {
                Logger.e(response);
                ShortVideoBean shortVideoBean = new GSONUtil<ShortVideoBean>().JsonStrToObject(response, ShortVideoBean.class);

                if(shortVideoBean.s==1){
                    // Advances to the following page only after data arrived. For example, a
                    // successful page 3 makes the next request ask for page 4.
                    page++;
                    if(isReflush){
                        isReflush=false;
                        // The reloaded tab pages on from here, even if the other tab had reached
                        // its end.
                        isStopLoad=false;
                        // The new list replaces the old one, and start(0) rebuilds the pager and
                        // adapter around it, with a new player: the old one is released first.
                        list=shortVideoBean.data;
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                            mVideoView.release();
                        }
                        start(0);
                    }else {
                        //第一次进入时
                        if(list.size()==0){
                            list.addAll(shortVideoBean.data);
                            start(0);
                        }else{
                            list.addAll(shortVideoBean.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    isStopLoad=true;
                }

            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    protected void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    /**
     * A new player is built on each start() call, looping, with the Exo factory and a
     * ShortVideoController. progress_bar's maximum of 100 matches the percentages the Handler
     * computes.
     */
    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        mVideoView.setLooping(true);
        progress_bar.setMax(100);

        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        //EXO Player内核
        mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        mController = new ShortVideoController(this);
        mVideoView.setVideoController(mController);
    }

    /**
     * The offscreen limit keeps up to 3 pages on each side of the current one alive. A tap on a
     * page toggles the shared player between pause and start.
     */
    private void initViewPager() {
        mViewPager = findViewById(R.id.vvp);
        mViewPager.setOffscreenPageLimit(3);
         adapter = new ShortVideoAdapter(list,new ShortVideoAdapter.OnTouchVideoListener() {
            @Override
            public void onClick() {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
         //设置适配器
        mViewPager.setAdapter(adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // mCurItem is captured when a drag begins. A scroll report for an earlier position marks
        // the scroll as reverse. Preloading pauses while the pager moves and resumes around
        // mCurPos, in that direction, once it is idle.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int mCurItem;
            private boolean mIsReverseScroll;


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == mCurPos) return;

                // page is the next page to ask for: the grid is told the last one loaded.
                EventBus.getDefault().post(ShortVideoMessageWrap.getInstance(position,list,page-1));

                startPlay(position);

                // Reaching the tenth video (position 9) triggers the membership check.
                if(position==9){
                    vipCheck();
                }

                // Each newly selected page asks for the next page (unless one is on its way) until
                // isStopLoad is set.
                if(!isLoadingNow&&!isStopLoad){
                    getData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Always pauses playback. A stored VIP status of 0 builds a dialog whose confirm opens the
     * membership recharge page in WebApi and returns false; any other status returns true.
     */
    private  boolean vipCheck(){

        mVideoView.pause();

        int vipStatus = UserApi.getVipStatus(this);
        if(vipStatus==0){
            WarmTipsCommonDailog warmTipsCommonDailog = new WarmTipsCommonDailog(this,"成为会员","再考虑一下", new WarmTipsCommonDailog.OnClick() {
                @Override
                public void onComfirm() {
                    WebApi.toWeb(ShortVideoActivity.this,"http://member.example/user/user/member_recharge");
                }

                @Override
                public void onCancel() {

                }
            });
            return  false;
        }
        return  true;
    }

    /**
     * Looks for the attached child whose holder has mPosition equal to position. The shared player
     * is released and detached, a new progress layout is inflated, and the URL is routed through
     * the preload manager. The progress layout is added at index 1, then the player is inserted at
     * index 0, so the player is drawn beneath the container's other children.
     */
    private void startPlay(int position) {
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = mViewPager.getChildAt(i);
            ShortVideoAdapter.ViewHolder viewHolder = (ShortVideoAdapter.ViewHolder) itemView.getTag();
            final int pos = viewHolder.mPosition;
            if (pos == position) {

                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                Utils.removeViewFormParent(videoProgress);

                progresslayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_shortvideo_progress, null);
                videoProgress = (ProgressBar) progresslayout.findViewById(R.id.progress_bar);

                ShortVideoBean.ShortVideo shortVideo = list.get(position);
                String playUrl = mPreloadManager.getPlayUrl(shortVideo.getVideo_url());
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);

                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.shortVideoView, true);
                viewHolder.mPlayerContainer.addView(progresslayout, 1);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;


                mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayStateChanged(int playState) {
                        // Playing starts the 500 ms progress ticks using the player's duration.
                        // Pausing stops them.
                        if (playState == VideoView.STATE_PLAYING) {
                            duration = mVideoView.getDuration();
                            Log.e("Video","duration"+duration);

                            mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);

                        } else if (playState == VideoView.STATE_PAUSED) {

                            mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {

                    }
                });

                // 顺便更新一下进度条
                mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                currentProgress = 0;
                progress_bar.setProgress(0);
                videoProgress.setProgress(0);

                break;
            }
        }
    }

    private ShortVideoController mController;
    //刷新进度
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentProgress += 500;
            int progress;
            if (currentProgress > duration) {
                progress = 100;
            } else {
                progress = (int) ((currentProgress / (double) duration) * 100);
            }
            progress_bar.setProgress(progress);
            videoProgress.setProgress(progress);
            // Once 100 percent is reached the counter restarts from 0, in step with the looping
            // player.
            if (progress >= 100) {
                currentProgress = 0;
            }
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
        }
    };
    /**
     * Taken from the player when playback starts, and compared with a counter that grows by 500
     * per 500 ms tick.
     */
    private long duration = 0;
    private double currentProgress = 0;

    /**
     * Guards against overlapping page requests; it is set in getData and cleared in onFinish.
     */
    private boolean isLoadingNow = false;
}
