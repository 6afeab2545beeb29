/*
 * Lays out the agency home screen as three rows built from one AgencyHomeBean.Agency: a banner
 * carousel, a block of five recommended dealers, and a nested list of all dealers. setAllDataList
 * stores the bean and redraws. getItemCount returns 0 until a bean is set and 3 after.
 * getItemViewType maps positions 0, 1 and 2 to the three row kinds. onCreateViewHolder inflates
 * the layout for each kind, and onBindViewHolder routes to the matching bind method, which reads
 * its own part of the bean.
 */
package com.telrizo.saniclean.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.appmonitor.tiptool.DensityUtil;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.AgencyInfoActivity;
import com.telrizo.saniclean.bean.agency.AgencyHomeBean;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GlideImageLoader;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.MyRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgencyHomeAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Every bind method reads this without a null check. Binds only run for rows counted by
     * getItemCount, which is 0 while this is null.
     */
    private AgencyHomeBean.Agency dataBean;

    /**
     * These view type codes equal the row positions, because getItemViewType maps position n to
     * code n.
     */
    private static final int type_top = 0;
    private static final int type_recommend = 1;
    private static final int type_dealer = 2;

    public AgencyHomeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setAllDataList(AgencyHomeBean.Agency dataBean){
        //清空资源
        this.dataBean = null;
        // The bean is replaced, not merged. Every row rebuilds from the new bean on its next bind.
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //banner
        if(viewType == type_top){
            View view = inflater.inflate(R.layout.item_agency_banner, parent,false);
            TopBannerViewHolder viewHolder = new TopBannerViewHolder(view);
            //宽高比500:200
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Multiplying before dividing keeps the integer result close to the ratio. On a
            // 1080-pixel-wide screen, 1080 * 200 / 500 gives 432 pixels, and integer division
            // drops any fraction.
            params.height = DensityUtil.getScreenWidth() * 200 / 500;
            viewHolder.mBanner.setLayoutParams(params);
            return viewHolder;
        }else if(viewType == type_recommend){
            View view = inflater.inflate(R.layout.item_agency_recomend, parent,false);
            return new RecommendViewHolder(view);
        }else if(viewType == type_dealer){
            View view = inflater.inflate(R.layout.item_agency_recyleview, parent,false);
            return new DealerViewHolder(view);
        }
        // Reached only for a viewType other than the three codes, which getItemViewType does not
        // return.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the cast below matches the holder created
        // for that same type.
        int viewType = getItemViewType(position);

        if(viewType == type_top){
            bindTopBanner((TopBannerViewHolder) holder);
        }else if(viewType == type_recommend){
            bindRecommend((RecommendViewHolder) holder);
        } else if(viewType == type_dealer){
            bindDealer((DealerViewHolder) holder);
        }

    }

    private void bindTopBanner(TopBannerViewHolder viewHolder) {

        List<AgencyHomeBean.Banner> banners = dataBean.adsense;
        // A null or empty banner list hides the whole banner block.
        if(banners != null && banners.size() != 0){
            viewHolder.lt_banner.setVisibility(View.VISIBLE);

            viewHolder.mBanner .setImageLoader(new GlideImageLoader());
            List<String> list = new ArrayList<>();
            // Only the picture addresses go to the banner. The click handler below indexes the
            // original list with the page position, so both lists must keep the same order.
            for(int i = 0; i<banners.size(); i++){
                list.add(banners.get(i).pic);
            }
            viewHolder.mBanner.setImages(list);
            //开始轮播
            viewHolder.mBanner.start();
            //设置轮播时间
            viewHolder.mBanner.setDelayTime(6000);
            viewHolder.mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position is the banner page index, used against the banners list captured at
                    // bind time.
                    ToActivity.startWebActivity(context,banners.get(position).url);
                    EventBus.getDefault().unregister(context);
                }
            });

        }else {
            viewHolder.lt_banner.setVisibility(View.GONE);
        }

    }

    private void bindRecommend(RecommendViewHolder viewHolder){
        List<AgencyHomeBean.Recommend> recommend = dataBean.recommend;
        // Slots are filled from indexes 0 to 4, so the block shows only when there are at least
        // five entries. Entries beyond the fifth are ignored, and with four or fewer the block and
        // its heading are hidden.
        if(recommend != null && recommend.size() > 4){
            viewHolder.lt_recommend.setVisibility(View.VISIBLE);
            viewHolder.tv_title_hot.setVisibility(View.VISIBLE);


            Glide.with(context).load(recommend.get(0).pic_large)
                    .transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.img_recommend_1);
            Glide.with(context).load(recommend.get(1).pic_large)
                    .transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.img_recommend_2);
            Glide.with(context).load(recommend.get(2).pic_large)
                    .transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.img_recommend_3);
            Glide.with(context).load(recommend.get(3).pic_large)
                    .transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.img_recommend_4);
            Glide.with(context).load(recommend.get(4).pic_large)
                    .transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.img_recommend_5);

            // Each slot gets its own listener, which captures that entry's dealer id.
            toAgencyInfo(viewHolder.img_recommend_1,recommend.get(0).dealer_id);
            toAgencyInfo(viewHolder.img_recommend_2,recommend.get(1).dealer_id);
            toAgencyInfo(viewHolder.img_recommend_3,recommend.get(2).dealer_id);
            toAgencyInfo(viewHolder.img_recommend_4,recommend.get(3).dealer_id);
            toAgencyInfo(viewHolder.img_recommend_5,recommend.get(4).dealer_id);
        }else {
            viewHolder.lt_recommend.setVisibility(View.GONE);
            viewHolder.tv_title_hot.setVisibility(View.GONE);
        }

    }

    private void bindDealer(DealerViewHolder viewHolder){
        // A new child adapter over the bean's dealer list is created on every bind of this row, so
        // the nested list shows the current bean's dealers. The list is passed by reference, so
        // the child's addList would append to the bean's list.
        AgencyDealerAdapter adapter = new AgencyDealerAdapter(context,dataBean.dealer);
        viewHolder.recyclerView.setHasFixedSize(true);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the dealer detail for id only when UserApi.vipCheck passes, then unregisters the
     * context from the default EventBus, the same way a dealer row click does.
     */
    private void toAgencyInfo(View view,String id){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserApi.vipCheck(context)){
                    AgencyInfoActivity.lanuch(context,id);
                    EventBus.getDefault().unregister(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(dataBean == null)
            return 0;
        // Always three rows, whatever the bean holds. The banner and recommend rows hide their own
        // content when their data is missing.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return type_top;
        }else if(position == 1){
            return type_recommend;
        }else if(position == 2){
            return type_dealer;
        }
        // Positions past 2 do not occur while getItemCount is 3, and this fallback reuses the
        // banner type.
        return type_top;
    }

    public class TopBannerViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.banner)
        Banner mBanner;
        @BindView(R.id.lt_banner)
        LinearLayout lt_banner;

        public TopBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.lt_recommend)
        LinearLayout lt_recommend;

        @BindView(R.id.img_recommend_1)
        ImageView img_recommend_1;
        @BindView(R.id.img_recommend_2)
        ImageView img_recommend_2;
        @BindView(R.id.img_recommend_3)
        ImageView img_recommend_3;
        @BindView(R.id.img_recommend_4)
        ImageView img_recommend_4;
        @BindView(R.id.img_recommend_5)
        ImageView img_recommend_5;

        @BindView(R.id.tv_title_hot)
        TextView tv_title_hot;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class DealerViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.recyclerView)
        MyRecyclerView recyclerView;

        public DealerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
