/*
 * Lists products for one category, promotion or keyword, with pull-to-refresh, paging, sorting and
 * filters. Intent extras fix the base query. The selector header changes the filter fields, order,
 * ordertype and tjid, and each change calls autoRefresh, whose listener resets p to 1 and calls
 * getProductData. onSucceed rebuilds every DelegateAdapter section for page 1 and appends a
 * product section for later pages. The bean from the latest good reply feeds the filter popups,
 * and a page that fails or is rejected steps p back.
 */
package com.telrizo.saniclean.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.index.IndexAdapterUtil;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ProductListActivity extends BaseHasTopActivity {

    /**
     * Request code sent with every list request; onSucceed does not branch on it.
     */
    private static final int REQUEST_START=0;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number sent as "p": 1 means a fresh list, and higher values are load-more pages.
     */
    private int p=1;
    private DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters in display order: an optional banner, an optional selector header, then one
     * product section per loaded page.
     */
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private String productTypeID;//产品大类代号
    private String promotionID;
    private String keyword;
    private String productTypeValue;
    private List<ProductBean.ProductData> products;
    private ProductBean bean;

    /**
     * Current filter selections. Each is sent only when non-empty, so null means no filter of that
     * kind.
     */
    private String lxRest,gnRest,czRest,bmRest,wgRest,cityRest;
    private String cityTitle;
    private String order,ordertype;
    private ImageView img_scroll_to_top;

    /**
     * Sent only when above 0. The selector toggles it between 0 and 6, and the share link adds it
     * when it is 6.
     */
    private int tjid=0;
    /**
     * Arrow state of the two sort buttons; true means the next tap sorts descending.
     */
    private boolean isOrderbyAllUp=true,isOrderbyHotUp=true;

    @Override
    protected int layoutId() {
        setTopBar(true, "产品");
        return R.layout.activity_product_list;
    }

    @Override
    protected void initViews() {
        getIntentData();
        initRecyleView();
        initSmartListView();

        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link carries the category id, plus the tjid query when tjid is 6, so it
                // matches the list shown. The title is the name shown in the top bar.
                String productUrl= "http://shop.example/mall/typec/index/pm/"+productTypeID;
                String productTitle=productTypeValue;
                if (tjid==6){
                    productUrl=productUrl+"?tjid=6";
                }
                UMImage image = new UMImage(ProductListActivity.this, R.mipmap.ic_launcher);
                ShareDialog dialog = new ShareDialog(ProductListActivity.this,productTitle, "来自卫洁网的分享", productUrl, image);
                dialog.openDialog();
            }
        });
    }

    private void getIntentData() {
        // Default sort is descending with ordertype zh, the same state the all-sort button sets on
        // its first tap.
        order="desc";
        ordertype="zh";
        productTypeID=getIntent().getStringExtra("PRODUCT_TYPE_ID");
        promotionID=getIntent().getStringExtra("PROMOTION_ID");
        productTypeValue=getIntent().getStringExtra("PRODUCT_TYPE_VALUE");
        tjid=getIntent().getIntExtra("PRODUCT_TJ_ID",0);
        // A missing or empty name falls back to the default title, so the top bar and share title
        // are not left blank.
        if (TextUtils.isEmpty(productTypeValue)){
            productTypeValue="产品";
        }
        keyword=getIntent().getStringExtra("KEYWORD");
        if (!TextUtils.isEmpty(productTypeValue)){
            setTopBarTitle(productTypeValue);
        }
    }
    private void initSmartListView() {
        img_scroll_to_top = (ImageView) findViewById(R.id.img_scroll_to_top);
        //刷新
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        // Refresh restarts at page 1. getProductData reads p when it is called, so p must be set
        // before the call.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                p = 1;
                getProductData();
            }
        });
        // Load-more advances p before the request; onSucceed and onFailed undo the step when the
        // page does not arrive.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                p++;
                getProductData();
            }
        });
        // This first refresh sends the initial request through the refresh listener, so
        // getIntentData must already have filled the query fields.
        refreshLayout.autoRefresh();

        img_scroll_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回顶部
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void initRecyleView() {
        recyclerView=(RecyclerView) findViewById(R.id.recycler_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Each view type from 1 to 7 keeps up to 10 recycled views in this pool.
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        viewPool.setMaxRecycledViews(4, 10);
        viewPool.setMaxRecycledViews(5, 10);
        viewPool.setMaxRecycledViews(6, 10);
        viewPool.setMaxRecycledViews(7, 10);
        // The true flag lets sub-adapters that report the same item type share view types, so
        // holders from one page's product section can be reused by another.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void getProductData() {
        JSONObject jsonObject = new JSONObject();
        // p, pm and promotion_id are passed to putJson on every request. Every other key is added
        // only when it holds a value.
        JSONUtil.putJson(jsonObject, "p", p);
        JSONUtil.putJson(jsonObject, "pm", productTypeID);
        JSONUtil.putJson(jsonObject, "promotion_id", promotionID);

        if (!TextUtils.isEmpty(keyword)){
            JSONUtil.putJson(jsonObject,"k",keyword);
        }
        if (!TextUtils.isEmpty(lxRest)){
            JSONUtil.putJson(jsonObject,"lx",lxRest);
        }
        if (!TextUtils.isEmpty(gnRest)){
            JSONUtil.putJson(jsonObject,"gn",gnRest);
        }
        if (!TextUtils.isEmpty(czRest)){
            JSONUtil.putJson(jsonObject,"cz",czRest);
        }
        if (!TextUtils.isEmpty(bmRest)){
            JSONUtil.putJson(jsonObject,"bm",bmRest);
        }
        if (!TextUtils.isEmpty(wgRest)){
            JSONUtil.putJson(jsonObject,"wg",wgRest);
        }
        if (!TextUtils.isEmpty(cityRest)){
            JSONUtil.putJson(jsonObject,"cityid",cityRest);
        }
        if (!TextUtils.isEmpty(order)){
            JSONUtil.putJson(jsonObject,"order",order);
        }
        if (!TextUtils.isEmpty(ordertype)){
            JSONUtil.putJson(jsonObject,"ordertype",ordertype);
        }
        if (tjid>0){
            JSONUtil.putJson(jsonObject,"tjid",tjid);
        }
        setNoPopRequestLogin(REQUEST_START, "/app/apiv3/prolist", jsonObject,ProductListActivity.this);
    }

    @Override
    public void onSucceed(int requestCode, String response) {
        super.onSucceed(requestCode, response);
        // Both spinners are stopped, since the reply does not say whether a refresh or a load-more
        // started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        bean= new GSONUtil<ProductBean>().JsonStrToObject(response, ProductBean.class);
        if (bean.s==1){
            // 刷新
            if (p == 1) {
                adapters.clear();
                delegateAdapter.clear();
                products=bean.data;
                //广告和选择条件
                if (bean.filter!=null){
                    adapters.add(IndexAdapterUtil.getBannerAdapter(this,bean.filter.ad));
                }
                // 全部分类、筛选
                if (bean.city!=null){
                    adapters.add(ProductAdapterUtil.getSelectorAdapter(this,bean.city,bean.filter,onSelectorClickListener));
                }
                // 产品列表
                adapters.add(ProductAdapterUtil.getProductAdapter(this, products));
                delegateAdapter.setAdapters(adapters);
                delegateAdapter.notifyDataSetChanged();
            }
            // 加载
            else {
                // Each later page becomes its own product section after the earlier ones. For
                // example, after pages 1 to 3 the list holds the banner, the selector and three
                // product sections.
                adapters.add(ProductAdapterUtil.getProductAdapter(this, bean.data));
                delegateAdapter.setAdapters(adapters);
            }
        }
        // the page was not loaded: it is asked for again next time
        else if (p > 1) p--;
    }

    @Override
    public void onFailed() {
        super.onFailed();
        // Same step-back as a rejected reply. With p at 3 after a load-more, a failure sets it to
        // 2, so the next load-more requests page 3 again; page 1 stays as it is.
        if (p > 1) p--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * Shared by every control in the selector header. The tag_view tag holds the arrow view, which
     * shows the sort direction and anchors the dropdowns. The filter branches read bean, the last
     * parsed reply.
     */
    View.OnClickListener onSelectorClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View arrow = (View) v.getTag(R.id.tag_view);
            int id = v.getId();
            //全部分类
            if (id == R.id.lt_orderby_all) {
                // On the first tap the flag is true, so the sort becomes descending and the arrow
                // turns 180. The next tap gives ascending and an arrow at 0. ordertype zh selects
                // this sort.
                if (isOrderbyAllUp){
                    isOrderbyAllUp=false;
                    arrow.setRotation(180);
                    order="desc";
                }else{
                    isOrderbyAllUp=true;
                    arrow.setRotation(0);
                    order="asc";
                }
                ordertype="zh";
                refreshLayout.autoRefresh();
            }
            //筛选
            else if(id == R.id.tv_select_patent){
                recyclerView.smoothScrollToPosition(0);
                // Toggles tjid between 0 and 6, colours the label red when on and gray when off,
                // then reloads from page 1.
                p=1;
                if (tjid==6){
                    tjid=0;
                    ((TextView)v).setTextColor(getResources().getColor(R.color.gray_deep));
                }else{
                    tjid=6;
                    ((TextView)v).setTextColor(getResources().getColor(R.color.text_red));
                }
                refreshLayout.autoRefresh();
            }
            //最热产品
            else if(id == R.id.lt_orderby_hot){
                // Same toggle as the all-sort button, but with its own flag and ordertype rd. The
                // order field is shared, so the direction sent is the one set by whichever button
                // was tapped last.
                if (isOrderbyHotUp){
                    isOrderbyHotUp=false;
                    arrow.setRotation(180);
                    order="desc";
                }else{
                    isOrderbyHotUp=true;
                    arrow.setRotation(0);
                    order="asc";
                }
                ordertype="rd";
                refreshLayout.autoRefresh();
            }
            else if(id == R.id.lt_orderby_gn && bean.filter != null){
                // The popup opens with the current gn choice. onRest stores the confirmed value,
                // scrolls to the top and reloads. onCityRest stays unused because setCityList is
                // not called on this popup.
                ProductPopWindow.newInstance(ProductListActivity.this,getResources().getString(R.string.act_product_gn),bean.filter.gn,gnRest,new ProductPopWindow.OnFilterResult() {
                    @Override
                    public void onRest(String fliterResult) {
                        gnRest=fliterResult;
                        recyclerView.smoothScrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCityRest(String cityId, String cityTitle) {

                    }
                }).getPop().showAsDropDown(arrow,0,2);
            }
            //城市
            else if(id == R.id.lt_orderby_city){
                // The city popup lists titles in bean.city order, seeded with cityTitle.
                // setCityList puts it in city mode, so confirm returns both the id, sent as
                // cityid, and the title, passed in next time.
                List<String> list=new ArrayList<String>();
                for (int i=0;i<bean.city.size();i++){
                    list.add(bean.city.get(i).title);
                }
                ProductPopWindow popWindow = ProductPopWindow.newInstance(ProductListActivity.this,getResources().getString(R.string.act_product_city),list,cityTitle,new ProductPopWindow.OnFilterResult() {
                    @Override
                    public void onRest(String fliterResult) {

                    }
                    @Override
                    public void onCityRest(String cityId,String cityTitle) {
                        cityRest=cityId;
                        ProductListActivity.this.cityTitle=cityTitle;
                        recyclerView.smoothScrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }

                });
                popWindow.setCityList(bean.city);
                popWindow.getPop().showAsDropDown(arrow,0,2);
            }
            //类型
            else if(id == R.id.lt_orderby_lx && bean.filter != null){
                // Built like the gn filter: the confirmed value goes to lxRest and the list
                // reloads. The cz, bm and wg branches below follow the same pattern with their own
                // fields.
                ProductPopWindow.newInstance(ProductListActivity.this,getResources().getString(R.string.act_product_lx),bean.filter.lx,lxRest,new ProductPopWindow.OnFilterResult() {
                    @Override
                    public void onRest(String fliterResult) {
                        lxRest=fliterResult;
                        recyclerView.smoothScrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCityRest(String cityId, String cityTitle) {

                    }
                }).getPop().showAsDropDown(arrow,0,2);
            }
            //材质
            else if(id == R.id.lt_orderby_cz && bean.filter != null){
                ProductPopWindow.newInstance(ProductListActivity.this,getResources().getString(R.string.act_product_cz),bean.filter.cz,czRest,new ProductPopWindow.OnFilterResult() {
                    @Override
                    public void onRest(String fliterResult) {
                        czRest=fliterResult;
                        recyclerView.smoothScrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCityRest(String cityId, String cityTitle) {

                    }
                }).getPop().showAsDropDown(arrow,0,2);
            }
            else if(id == R.id.lt_orderby_bm && bean.filter != null){
                ProductPopWindow.newInstance(ProductListActivity.this,getResources().getString(R.string.act_product_bm),bean.filter.bm,bmRest,new ProductPopWindow.OnFilterResult() {
                    @Override
                    public void onRest(String fliterResult) {
                        bmRest=fliterResult;
                        recyclerView.smoothScrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCityRest(String cityId, String cityTitle) {

                    }
                }).getPop().showAsDropDown(arrow,0,2);
            }
            else if(id == R.id.lt_orderby_wg && bean.filter != null){
                ProductPopWindow.newInstance(ProductListActivity.this,getResources().getString(R.string.act_product_wg),bean.filter.wg,wgRest,new ProductPopWindow.OnFilterResult() {
                    @Override
                    public void onRest(String fliterResult) {
                        wgRest=fliterResult;
                        recyclerView.smoothScrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCityRest(String cityId, String cityTitle) {

                    }
                }).getPop().showAsDropDown(arrow,0,2);
            }
        }
    };
}
