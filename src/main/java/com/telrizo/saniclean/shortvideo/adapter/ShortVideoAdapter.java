/*
 * Feeds a ViewPager with full-screen short video pages, one per entry of the supplied list,
 * reusing page views that destroyItem detached by keeping them in a pool and reading each one's
 * holder back from its tag. Creating a page queues a preload of its video URL and destroying it
 * removes that task, so preloading follows the pages the pager keeps alive. Each page shows the
 * title, shop name, avatar and like count and wires its taps. A double tap or the like button
 * marks the video liked locally and posts the like to the server, and a single tap goes to the
 * listener. Share, phone and comment open the detail page, the seller call or the comment screen.
 */
package com.telrizo.saniclean.shortvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.bean.ShortVideoBean;
import com.telrizo.saniclean.shortvideo.ShortVideoCommentActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.PhoneHelper;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.Love;
import com.telrizo.saniclean.views.videoplayer.DYLoadingView;
import com.telrizo.saniclean.views.videoplayer.ShortVideoView;
import com.telrizo.saniclean.views.videoplayer.cache.PreloadManager;
import com.bumptech.glide.Glide;
import com.jaren.lib.view.LikeView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShortVideoAdapter extends PagerAdapter {

    /**
     * Receives single taps on a page, reported only after the 300 ms wait in the touch handler
     * shows that no second tap followed.
     */
    public interface OnTouchVideoListener{
        void onClick();
    }

    public static class ViewHolder {
        public ShortVideoView shortVideoView;
        public FrameLayout mPlayerContainer;
        public ImageView mThumb, img_head;
        public TextView mTitle,tv_shop;
        public int mPosition;
        public TextView tv_hits;
        private DYLoadingView dy_view;
        public Love ll_love;
        public LikeView like_view;
        public LinearLayout lt_share, lt_comment,lt_phone;

        /**
         * Title, shop, avatar, thumbnail and loading indicator are looked up inside the video
         * view, the remaining controls in the whole item view.
         */
        ViewHolder(View itemView) {
            shortVideoView = itemView.findViewById(R.id.short_video_view);
            ll_love = itemView.findViewById(R.id.ll_love);
            mTitle = shortVideoView.findViewById(R.id.tv_title);
            tv_shop = shortVideoView.findViewById(R.id.tv_shop);
            img_head = shortVideoView.findViewById(R.id.img_head);
            mThumb = shortVideoView.findViewById(R.id.iv_thumb);
            like_view = itemView.findViewById(R.id.like_view);
            lt_share = itemView.findViewById(R.id.lt_share);
            lt_comment = itemView.findViewById(R.id.lt_comment);
            lt_phone = itemView.findViewById(R.id.lt_phone);
            mPlayerContainer = itemView.findViewById(R.id.container);
            tv_hits = itemView.findViewById(R.id.tv_hits);
            dy_view = shortVideoView.findViewById(R.id.dy_view);
            ButterKnife.bind(this, itemView);
            // instantiateItem reads this tag back when it takes a view from the pool, so a reused
            // view skips the view lookups.
            itemView.setTag(this);
        }
    }

    private List<ShortVideoBean.ShortVideo> mVideoBeans;
    /**
     * Page views detached by destroyItem, waiting to be reused; instantiateItem takes them from
     * the front.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Replaced by the container's context on every instantiateItem and used by all click handlers;
     * the phone handler casts it to Activity, so it must be one there.
     */
    private Context context;
    private OnTouchVideoListener onTouchVideoListener;
    private View.OnClickListener onClickListener;

    public ShortVideoAdapter(List<ShortVideoBean.ShortVideo> beans, OnTouchVideoListener onTouchVideoListener) {
        mVideoBeans = beans;
        this.onTouchVideoListener = onTouchVideoListener;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = null;
        ViewHolder viewHolder = null;
        context = container.getContext();
        // Reuse the oldest pooled view; a fresh view is inflated and given a holder only when the
        // pool is empty.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        if (itemView == null) {
            itemView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_short_video, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        ShortVideoBean.ShortVideo bean = mVideoBeans.get(position);
        // Paired with removePreloadTask in destroyItem, keyed by the same video URL.
        PreloadManager.getInstance(context).addPreloadTask(bean.getVideo_url(), position);

        Glide.with(context)
                .load(bean.getHead_portrait())
                .into(viewHolder.img_head);
        viewHolder.mTitle.setText(bean.getTitle());
        viewHolder.tv_shop.setText(bean.getName());
        // Concatenation turns the int count into text; passing the int alone would be taken as a
        // string resource id.
        viewHolder.tv_hits.setText(bean.getLike_num()+"");
        viewHolder.dy_view.start();

        // An is_like_video of 0 pairs with white count text, any other value with red; both
        // branches set a checked state and then toggle it without animation, so binding never
        // plays the like animation.
        if(bean.getIs_like_video() == 0){
            viewHolder.like_view.setChecked(true);
            viewHolder.like_view.toggleWithoutAnimator();
            viewHolder.tv_hits.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            viewHolder.like_view.setChecked(false);
            viewHolder.like_view.toggleWithoutAnimator();
            viewHolder.tv_hits.setTextColor(context.getResources().getColor(R.color.red_pressed));
        }

        // Final copy so the anonymous listeners below can capture the holder.
        final ViewHolder viewHolder_ = viewHolder;
        viewHolder.ll_love.setOnTouchListener(new View.OnTouchListener() {
            long []mHints = new long[2];// 初始全部为0
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only releases are timed: mHints keeps the last two release times, shifting the
                // newer one into slot 0 and storing the current uptime in slot 1. Example:
                // releases at 1000 and 1300 ms give [1000, 1300], and 300 ≤ 500 makes a double
                // tap; a lone release at 5000 after one at 1000 gives [1000, 5000] and takes the
                // single-tap branch.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                // 开机后的毫秒数
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                // two taps within 500 ms count as a double tap (like), otherwise a single tap
                if (SystemClock.uptimeMillis() - mHints[0] <= 500) {
                        Log.e("-----------", v.getX() + "========" + v.getY());
                        // Draws a floating heart at the raw screen coordinates of the release.
                        viewHolder_.ll_love.addLoveView(event.getRawX(), event.getRawY());
                        // Only an unliked video is liked; a double tap on a liked video sends no
                        // request and only sets and toggles the view without animation.
                        if(!viewHolder_.like_view.isChecked()) {
                            // 有动画
                            viewHolder_.like_view.setChecked(false);
                            viewHolder_.like_view.toggle();
                            // The bean is updated first, so a rebound page reads the new count and
                            // state from it; e.g. 12 likes show as 13 at once.
                            int hits = bean.getLike_num()+1;
                            bean.setIs_like_video(1);
                            bean.setLike_num(hits);
                            viewHolder_.tv_hits.setText(bean.getLike_num() + "");
                            viewHolder_.tv_hits.setTextColor(context.getResources().getColor(R.color.red_pressed));
                            // With PagerAdapter's default getItemPosition, this refresh does not
                            // recreate the existing pages.
                            notifyDataSetChanged();

                            JSONObject json = new JSONObject();
                            JSONUtil.putJson(json, "token", UserApi.getToken(context));
                            JSONUtil.putJson(json, "new_product_video_id", bean.getId());
                            // Request type 0 posts the user token and video id to the like
                            // endpoint; success is only logged and failure is ignored, so the
                            // local count is never rolled back.
                            HttpRequest.getInstance(context).setHttpRequest(0,
                                    "app/apiv3/likeNewProductVideo",
                                    json,
                                    new HttpRequestInterface() {
                                        @Override
                                        public void onStartLoding() {

                                        }

                                        @Override
                                        public void onSucceed(int type, String response) {
                                            Logger.e(response);
                                        }

                                        @Override
                                        public void onFailed() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                        }else {
                            viewHolder_.like_view.setChecked(false);
                            viewHolder_.like_view.toggleWithoutAnimator();
                        }
                    }else {
                       // A single release waits 300 ms; a second release in that time leaves two
                       // close times in mHints and the check suppresses the single tap. E.g.
                       // releases at 5000 and 5200 leave [5000, 5200], a 200 ms gap, so onClick is
                       // skipped.
                       viewHolder_.ll_love.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               if(mHints[1]-mHints[0]>500) {
                                   onTouchVideoListener.onClick();
                               }
                           }
                       },300);
                    }
                }
                // Consumes every event, so the love layer receives the whole gesture.
                return true;
            }
        });

        // Same like path as the double tap, without the floating heart.
        viewHolder.like_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!viewHolder_.like_view.isChecked()) {
                    // 有动画
                    viewHolder_.like_view.setChecked(false);
                    viewHolder_.like_view.toggle();
                    int hits = bean.getLike_num()+1;
                    bean.setIs_like_video(1);
                    bean.setLike_num(hits);
                    viewHolder_.tv_hits.setText(bean.getLike_num() + "");
                    viewHolder_.tv_hits.setTextColor(context.getResources().getColor(R.color.red_pressed));
                    notifyDataSetChanged();

                    JSONObject json = new JSONObject();
                    JSONUtil.putJson(json, "token", UserApi.getToken(context));
                    JSONUtil.putJson(json, "new_product_video_id", bean.getId());
                    HttpRequest.getInstance(context).setHttpRequest(0,
                            "app/apiv3/likeNewProductVideo",
                            json,
                            new HttpRequestInterface() {
                                @Override
                                public void onStartLoding() {

                                }

                                @Override
                                public void onSucceed(int type, String response) {
                                    Logger.e(response);
                                }

                                @Override
                                public void onFailed() {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                }else {
                    viewHolder_.like_view.setChecked(false);
                    viewHolder_.like_view.toggleWithoutAnimator();
                }
            }
        });

        viewHolder.lt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty detail URL shows a toast instead of opening the web page.
                if(TextUtils.isEmpty(bean.getDetail_url())){
                    ToastUtil.showShort(context,"暂无此商品链接");
                }else {
                    WebApi.toWeb(context,bean.getDetail_url());
                }
            }
        });

        viewHolder.lt_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call is placed only when the VIP check passes.
                if(UserApi.vipCheck(context)) {
                    PhoneHelper.callSeller((Activity) context, bean.getPhone());
                }
            }
        });

        viewHolder.lt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortVideoCommentActivity.lanuch(context, bean.getId()+"",bean.getTitle());
            }
        });

        viewHolder.mPosition = position;
        // The view itself is the page key, matching the identity test in isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The URL is looked up by position, so the list must still hold that index when the pager
        // destroys the page.
        ShortVideoBean.ShortVideo bean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(bean.getVideo_url());
        // Pooled for the next instantiateItem; its old listeners stay until rebinding replaces
        // them.
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
