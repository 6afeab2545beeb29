/*
 * Renders the single header row of an agency detail page as one section of a vlayout
 * DelegateAdapter. The row shows the logo, a banner carousel of the agency's image urls, and its
 * name, phone, intro and address. Three icons open a QR code dialog, start a phone call, or open a
 * map dialog for the shop address. All content comes from the one bean passed to the constructor.
 * The LayoutHelper passed in is handed back unchanged to vlayout. The context must be an Activity,
 * because the phone click casts it.
 */
package com.telrizo.saniclean.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.agency.AgencyInfoBean;
import com.telrizo.saniclean.utils.GlideImageLoader;
import com.telrizo.saniclean.utils.MapUtils;
import com.telrizo.saniclean.utils.PhoneHelper;
import com.telrizo.saniclean.views.dialog.QRCodeDialog;
import com.telrizo.saniclean.views.dialog.ThirdMapDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class AgencyInfoTopAdapter extends DelegateAdapter.Adapter<AgencyInfoTopAdapter.HeadHolder>{

    /**
     * Decides how vlayout places this section; onCreateLayoutHelper returns it as given.
     */
    private LayoutHelper helper;
    private Context context;
    private AgencyInfoBean.Agency bean;              // 经销商详情

    public AgencyInfoTopAdapter(Context context, LayoutHelper helper, AgencyInfoBean.Agency bean) {
        this.context = context;
        this.bean = bean;
        this.helper = helper;
    }

    @Override
    public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_agency_info_top, parent, false));
    }

    /**
     * position is always 0 here, because getItemCount is fixed at 1, so the bean is read directly
     * and never indexed.
     */
    @Override
    public void onBindViewHolder(@NonNull  HeadHolder holder, int position) {
        Glide.with(context)
                .load(bean.logo_url)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.img_pic);

        // 头部的Banner轮播图
        Banner banner = (Banner) holder.itemView.findViewById(R.id.banner);
        // The two lists are filled in step, one empty title per image, so both lists the banner
        // receives have the same length; for example, three urls give three images and three ""
        // titles.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // logo_urls must be non-null or this loop throws; an empty list leaves the banner with no
        // images.
        for (int i = 0; i < bean.logo_urls.size(); i++){
            images.add(bean.logo_urls.get(i));
            titles.add("");
        }
        // Loader, images, titles and style are all set before start(), so the carousel begins with
        // this configuration.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerTitles(titles);
        banner.setBannerStyle(5);
        banner.start();

        // 店名
        holder.tv_title.setText(bean.nickname);
        // 电话
        holder.tv_phone.setText(bean.mobile);
        // 简介
        holder.tv_main.setText(bean.about);
        // 地址
        holder.tv_adr.setText(bean.shop_ads);

        // 展示二维码的窗口
        holder.img_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QRCodeDialog(context, bean.wechat_qr_code);
            }
        });
        // 点击了拨打电话的按钮
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so building the adapter with a non-Activity
                // context fails with ClassCastException when the icon is tapped.
                PhoneHelper.callSeller((Activity)context, bean.mobile);
            }
        });
        // 点击了查看地图
        holder.img_adr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the bean's two coordinates and the address text into the map dialog's
                // location object, in the argument order shown.
                MapUtils.LatLng latLng = new MapUtils.LatLng(bean.longitude, bean.latitude, bean.shop_ads);
                new ThirdMapDialog(context, latLng).show();
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public int getItemCount() {
        // The section is always exactly one header row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, 1, since there is only one kind of row.
        return 1;
    }

    public class HeadHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.img_pic) ImageView img_pic;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_phone) TextView tv_phone;
        @BindView(R.id.tv_main) TextView tv_main;
        @BindView(R.id.tv_adr) TextView tv_adr;
        @BindView(R.id.img_qrcode) ImageView img_qrcode;
        @BindView(R.id.img_phone) ImageView img_phone;
        @BindView(R.id.img_adr) ImageView img_adr;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
