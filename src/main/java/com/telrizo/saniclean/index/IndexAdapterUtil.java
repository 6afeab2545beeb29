/*
 * Builds one vlayout SubAdapter per home-screen section: an image carousel, a category grid, a row
 * of fixed shortcut buttons, a section title, a row of entry buttons, brand and new-shop logo
 * grids, a full-width shop banner and a product grid. Each static factory captures its arguments
 * in an anonymous SubAdapter. Its onCreateViewHolder inflates the section layout, and its
 * onBindViewHolderWithOffset fills the views and attaches click listeners that start activities or
 * web pages. Several sections derive their heights from MeasureUtil.getScreenWidth, so they scale
 * with the screen. The class keeps no fields, and the lists the caller passes in are read again at
 * bind and click time, so their entries must stay in place while the adapter is in use.
 */
package com.telrizo.saniclean.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.adapter.SubAdapter;
import com.telrizo.saniclean.agency.AgencyHomeActivity;
import com.telrizo.saniclean.agency.outside.AgencyOutListActivity;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.factory.FactoryApi;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.product.MountingsActivity;
import com.telrizo.saniclean.product.ProductApi;
import com.telrizo.saniclean.product.ProductListActivity;
import com.telrizo.saniclean.shortvideo.ShortVideoActivity;
import com.telrizo.saniclean.utils.GlideImageLoader;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the vlayout sub-adapters for the home screen. Each factory returns a SubAdapter with its
 * own layout helper, item count and view type. All binding happens in onBindViewHolderWithOffset,
 * so each plain onBindViewHolder override stays empty. The view types used are: banner 1, type
 * grid 2, sub-type 3, brand 4, new shop 5, shop banner 6, product 7, title bar 8, option 9.
 */
public class IndexAdapterUtil {


    /**
     *  Banner Adapter
     */
    public static SubAdapter getBannerAdapter(final Context mContext, final List<IndexBean.Banner> banners) {
        // A single-item linear section: the count of 1 passed to SubAdapter makes the whole
        // carousel one row, however many banners the list holds.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return new SubAdapter(mContext, helper, 1,1) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType  ========= " + viewType);
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offset) {
                LinearLayout linearLayout = (LinearLayout) holder.itemView.findViewById(R.id.lt_banner);
                // The container is full screen width and half as tall, so a 1080 px wide screen
                // gives a 1080 x 540 carousel.
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MeasureUtil.getScreenWidth(mContext),
                        MeasureUtil.getScreenWidth(mContext)/2));
                /**Banner **/
                Banner banner = holder.itemView.findViewById(R.id.banner);
                List<String> pics=new ArrayList<String>();
                List<String> bannerTitle=new ArrayList<String>();
                // Builds parallel lists, one image URL and one empty title per banner, so the
                // title list always has the same length as the image list.
                for (int i=0;i<banners.size();i++){
                    pics.add(banners.get(i).pic);
                    bannerTitle.add("");
                }
                // Loader, images, titles and style are all applied before start(), and the click
                // listener is attached right after; every bind runs this full setup again on the
                // same Banner view.
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(pics);
                banner.setBannerTitles(bannerTitle);
                banner.setBannerStyle(5);
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Here position is the carousel page index, which shadows the adapter
                        // position and indexes the same banners list that built the pages;
                        // TextUtils.isEmpty is true for null or empty, so banners without a url
                        // ignore clicks.
                        if(!TextUtils.isEmpty(banners.get(position).url)){
                            ToActivity.startWebActivity(mContext,banners.get(position).url);
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
            @Override
            public int getItemViewType(int position) {
                return 1;
            }
        };
    }

    /**
     *  类型 Type Adapter
     */
    public static SubAdapter getTypeAdapter(final Context mContext, final List<IndexBean.Type> types) {
        // Five columns with auto expand turned off, so a short last row is not stretched to fill
        // the width; for example, 7 types give a row of 5 and then a row of 2 cells at one fifth
        // of the width each.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        // The item count is taken from types.size() when the adapter is built, so the grid shows
        // one cell per type that existed at that moment.
        return new SubAdapter(mContext, gridLayoutHelper, types.size(),2) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getTypeAdapter ========= " + viewType);
                return new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_type, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                ImageView img_pic = holder.itemView.findViewById(R.id.img_pic);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                tv_title.setText(types.get(position).title);
                // Glide ties the load to mContext and cross-fades the picture in; a new load into
                // the same ImageView replaces the earlier request, which keeps recycled cells from
                // showing another type's image.
                Glide.with(mContext)
                        .load(types.get(position).pic)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_pic);
                // The listener is set again on every bind because holders are recycled; position
                // is final so each click reads the type that was bound to this cell.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // is_pj selects the target: 0 opens the product list for this type, and
                        // any other value opens the parts screen. Both pass id and title as
                        // strings built by concatenation with an empty string, whatever their
                        // field types.
                        if (types.get(position).is_pj == 0) {
                            Intent i = new Intent();
                            i.setClass(mContext, ProductListActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in
                            // the task, the activities above it are finished instead of a further
                            // copy being stacked on top.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("PRODUCT_TYPE_ID", "" + types.get(position).id);
                            i.putExtra("PRODUCT_TYPE_VALUE", "" + types.get(position).title);
                            mContext.startActivity(i);
                        } else {
                            Intent i = new Intent();
                            i.setClass(mContext, MountingsActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("PRODUCT_TYPE_ID", "" + types.get(position).id);
                            i.putExtra("PRODUCT_MOUNTINGS", "" + types.get(position).title);
                            mContext.startActivity(i);
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
            @Override
            public int getItemViewType(int position) {
                return 2;
            }
        };
    }


    /**
     *  配件与按钮
     */
    public static SubAdapter getSubTypeAdapter(final Context mContext, final List<IndexBean.Type> types) {
        // One row of fixed buttons; the type list is used only so the parts button can reach its
        // last entry.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return new SubAdapter(mContext, helper, 1,3) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getTitleBarAdapter ========= " + viewType);
                return new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_home_sub_type, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                final TextView tv_peijian = holder.itemView.findViewById(R.id.tv_peijian);
                final TextView tv_require=holder.itemView.findViewById(R.id.tv_require);
                tv_peijian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(mContext, MountingsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The parts button always uses the last entry of types, so the list needs
                        // at least one element or the click throws IndexOutOfBoundsException; with
                        // three types it sends the id and title of types.get(2).
                        i.putExtra("PRODUCT_TYPE_ID", "" + types.get(types.size()-1).id);
                        i.putExtra("PRODUCT_MOUNTINGS", "" + types.get(types.size()-1).title);
                        mContext.startActivity(i);
                    }
                });
                tv_require.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a fixed portal page in the web activity; no data from the list is
                        // involved.
                        ToActivity.startWebActivity(mContext, "http://v2.portal.example/page/index/newBuy");
                    }
                });
                TextView tv_dianshang=holder.itemView.findViewById(R.id.tv_dianshang);
                TextView tv_waimao=holder.itemView.findViewById(R.id.tv_waimao);
                TextView tv_gongcheng=holder.itemView.findViewById(R.id.tv_gongcheng);
                TextView tv_kucun=holder.itemView.findViewById(R.id.tv_kucun);
                // The four promotion buttons differ only in the id string and label handed to
                // toProductList; the ids run "1" to "4" in the order the buttons are wired here.
                tv_dianshang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toProductList(mContext, "1", "电商专供");
                    }
                });
                tv_waimao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toProductList(mContext, "2", "外贸产品");
                    }
                });
                tv_gongcheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toProductList(mContext, "3", "工程产品");
                    }
                });
                tv_kucun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toProductList(mContext, "4", "库存清理");
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
            @Override
            public int getItemViewType(int position) {
                return 3;
            }
        };
    }

    /**
     *  分类标题
     */
    public static SubAdapter getTitleBarAdapter(final Context mContext, final String title) {
        // A one-row header whose only binding is the title captured at construction, so each
        // titled section needs its own adapter instance.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return new SubAdapter(mContext, helper, 1,8) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getTitleBarAdapter ========= " + viewType);
                return new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_title, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                tv_title.setText(title);
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }

            @Override
            public int getItemViewType(int position) {
                return 8;
            }
        };
    }

    /**
     *  快捷入口：短视频、招商、代理商、厂家
     */
    public static SubAdapter getOptionAdapter(final Context mContext) {
        // One row of five entry buttons; this section takes no data and only wires click
        // listeners.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return new SubAdapter(mContext, helper, 1,9) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getTitleBarAdapter ========= " + viewType);
                return new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_home_option, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                final TextView tv_video = holder.itemView.findViewById(R.id.tv_video);
                final TextView tv_union = holder.itemView.findViewById(R.id.tv_union);
                final TextView tv_outside = holder.itemView.findViewById(R.id.tv_outside);
                final TextView tv_inside = holder.itemView.findViewById(R.id.tv_inside);
                final TextView tv_all = holder.itemView.findViewById(R.id.tv_all);
                tv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShortVideoActivity.start(mContext, 0, null, 0, 0);
                    }
                });
                tv_union.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This entry opens its page through WebApi.toWeb, while the other web
                        // links in this class use ToActivity.startWebActivity.
                        WebApi.toWeb(mContext, "http://v2.portal.example/page/AttractInvestment/index");
                    }
                });
                tv_inside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs mContext to be an Activity; with any other Context these
                        // three clicks throw ClassCastException. tv_inside opens
                        // AgencyHomeActivity, tv_all opens FactoryHomeActivity and tv_outside
                        // opens AgencyOutListActivity.
                        ToActivity.startActivity((Activity) mContext, AgencyHomeActivity.class, false);
                    }
                });
                tv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToActivity.startActivity((Activity) mContext, FactoryHomeActivity.class, false);
                    }
                });
                tv_outside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToActivity.startActivity((Activity) mContext, AgencyOutListActivity.class, false);
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }

            @Override
            public int getItemViewType(int position) {
                return 9;
            }
        };
    }

    /**
     * Opens ProductListActivity keyed by PROMOTION_ID, whereas the type grid sends
     * PRODUCT_TYPE_ID, so the list screen gets one key or the other depending on the entry point;
     * the label always goes in PRODUCT_TYPE_VALUE.
     */
    private static void toProductList(Context context, String id, String value) {
        Intent i = new Intent();
        i.setClass(context, ProductListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("PROMOTION_ID", id);
        i.putExtra("PRODUCT_TYPE_VALUE", value);
        context.startActivity(i);
    }

    /**
     * 品牌 Brand Adapter
     */
    public static SubAdapter getBrandAdapter(final Context mContext, final List<IndexBean.Banner> brands) {
        // Four columns, one cell per brand; setAutoExpand is not called here, unlike the type
        // grid.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        // The count is fixed from brands.size() at construction, and each cell reads
        // brands.get(position) on bind and on click.
        return new SubAdapter(mContext, gridLayoutHelper, brands.size(),4) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getBrandAdapter ========= " + viewType);
                return new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_gird, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                LinearLayout lt_banner = (LinearLayout) holder.itemView.findViewById(R.id.lt_banner);
                if (position % 2 == 0) {
                    lt_banner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    lt_banner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                /*Brand Banner Area*/
                ImageView img_pic = holder.itemView.findViewById(R.id.img_pic);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                // The shared item_gird layout has a caption; it is hidden so that brand cells show
                // only the logo.
                tv_title.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(brands.get(position).pic)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A brand click passes the brand's url to the web activity.
                        ToActivity.startWebActivity(mContext, brands.get(position).url);
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }

            @Override
            public int getItemViewType(int position) {
                return 4;
            }
        };
    }

    /**
     * 最新入驻通告 New Shop
     */
    public static SubAdapter getNewShopAdapter(final Context mContext, final List<IndexBean.NewShop> shops) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        // The topbar_inner colour is painted behind the whole grid, and 1 px of padding on the
        // left and right edges of the grid lets it show at both sides.
        gridLayoutHelper.setBgColor(mContext.getResources().getColor(R.color.topbar_inner));
        gridLayoutHelper.setPadding(1, 0, 1, 0);
        // The same item_gird layout as the brand grid, one cell per shop in the list captured
        // here.
        return new SubAdapter(mContext, gridLayoutHelper, shops.size(),5) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getNewShopAdapter ========= " + viewType);
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gird, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                LinearLayout lt_banner = (LinearLayout) holder.itemView.findViewById(R.id.lt_banner);
                // Each cell is a quarter of the screen width tall, to match the four-column width
                // so cells come out close to square: a 1080 px screen gives 270 px.
                lt_banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        MeasureUtil.getScreenWidth(mContext)/4));
                if (position % 2 == 0) {
                    lt_banner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    lt_banner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                /*Shop Banner Area*/
                ImageView img_pic = holder.itemView.findViewById(R.id.img_pic);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                tv_title.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(shops.get(position).logo)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shop's uid is handed to FactoryApi.toShopInfo, the same route the
                        // shop banner uses.
                        FactoryApi.toShopInfo(mContext, shops.get(position).uid);
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }

            @Override
            public int getItemViewType(int position) {
                return 5;
            }
        };
    }



    /**
     * A single full-width picture for one shop, built as its own one-item section with view type
     * 6.
     */
    public static SubAdapter getShopBannerAdapter(final Context mContext, final IndexBean.Shop.ShopInfo shopInfo,final boolean isFirst) {
        LinearLayoutHelper singleLayoutHelper = new LinearLayoutHelper();
        return new SubAdapter(mContext, singleLayoutHelper, 1,6) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getShopBannerAdapter ========= " + viewType);
                return new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_full_pic, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offset) {
                LinearLayout lt_pic = (LinearLayout) holder.itemView.findViewById(R.id.lt_pic);
                // Sized like the top carousel: full width and half as tall, so 1080 px gives 1080
                // x 540.
                lt_pic.setLayoutParams(new LinearLayout.LayoutParams(MeasureUtil.getScreenWidth(mContext),
                        MeasureUtil.getScreenWidth(mContext)/2));
                // isFirst true gives a white background, and false gives the background colour.
                if(isFirst){
                    lt_pic.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }else{
                    lt_pic.setBackgroundColor(mContext.getResources().getColor(R.color.background));
                }
                ImageView img_pic = holder.itemView.findViewById(R.id.img_pic);
                Glide.with(mContext)
                        .load(shopInfo.banner)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the picture opens the shop page for shopInfo.uid.
                        FactoryApi.toShopInfo(mContext, shopInfo.uid);
                    }
                });
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
            @Override
            public int getItemViewType(int position) {
                return 6;
            }
        };
    }



    /**  产品 Product
     */
    public static SubAdapter getProductAdapter(final Context mContext, final List<ProductBean.ProductData> productDatas) {
        // Three columns, one cell per entry of productDatas.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        return new SubAdapter(mContext, gridLayoutHelper, productDatas.size(),7) {
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Logger.e("viewType getProductAdapter ========= " + viewType);
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_product, parent, false));
            }

            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, final int offset) {
                LinearLayout lt_banner = (LinearLayout) holder.itemView.findViewById(R.id.lt_banner);
                // Cell height is half the screen width, so cells are taller than they are wide: on
                // a 1080 px screen each cell is about 360 px wide and 540 px tall.
                lt_banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        MeasureUtil.getScreenWidth(mContext) / 2));
                /*Product Banner Area*/
                ImageView img_pic = holder.itemView.findViewById(R.id.img_pic);
                ImageView img_patent = holder.itemView.findViewById(R.id.img_patent);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                TextView tv_price = holder.itemView.findViewById(R.id.tv_price);
                tv_title.setText(productDatas.get(position).title);
                Glide.with(mContext)
                        .load(productDatas.get(position).pic)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The product id is handed to ProductApi.toProductInfo to open the product
                        // detail.
                        ProductApi.toProductInfo(mContext, productDatas.get(position).id);
                    }
                });
                // img_patent is shown only when tjid is non-empty and contains the character 6
                // anywhere, so "6" and "16" both show it. Every branch sets the visibility because
                // a recycled holder may still show the badge from an earlier product.
                if (!TextUtils.isEmpty(productDatas.get(position).tjid)) {
                    if (productDatas.get(position).tjid.contains("6")) {
                        img_patent.setVisibility(View.VISIBLE);
                    }else{
                        img_patent.setVisibility(View.GONE);
                    }
                }else{
                    img_patent.setVisibility(View.GONE);
                }
                // price_info is shown exactly as received; no formatting happens here.
                tv_price.setText(productDatas.get(position).price_info);
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {

            }
            @Override
            public int getItemViewType(int position) {
                return 7;
            }
        };

    }



}
