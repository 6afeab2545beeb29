/*
 * Shows a full-screen dialog that lists one page of products and passes the tapped product to a
 * listener. The constructor sets up the window, then starts one of two requests: a shop's product
 * list, or the user's browse history converted into product entries. Each request's success
 * callback fills productDatas and then calls initDialog, which attaches the adapter and the
 * item-click handler to the list. If a request fails, nothing is attached, so the list stays
 * empty.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ProductShareItemAdapter;
import com.telrizo.saniclean.bean.FootprintBean;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductShareDialog extends Dialog {

    private RefreshLayout refreshLayout;
    private Context context;
    private List<ProductBean.ProductData> productDatas;
    /**
     * Sent as "shopid" only by the shop request; the browse-history request ignores it.
     */
    private int shopID = 0;
    /**
     * Page number sent as "p" by both requests; nothing in this class changes it, so only the
     * first page is ever requested.
     */
    private int p = 1;
    private OnProductSelectListener onProductSelectListener;

    public interface OnProductSelectListener {
        void onSelect(ProductBean.ProductData product);
    }

    /**
     * The request starts here, before the caller shows the dialog, and the list fills in whenever
     * the response arrives; isShop picks the data source.
     */
    public ProductShareDialog(final Activity context, int theme, int shopID, boolean isShop,
                              OnProductSelectListener onProductSelectListener) {
        super(context, theme);
        this.onProductSelectListener = onProductSelectListener;
        this.context = context;
        this.shopID = shopID;
        View view = getLayoutInflater().inflate(R.layout.dialog_product_share, null);
        // The content fills the width and takes the full screen height.
        setContentView(view, new WindowManager.LayoutParams
                (WindowManager.LayoutParams.MATCH_PARENT, MeasureUtil.getScreenHeight(context)));
        Window window = getWindow();
        Rect rect = new Rect();
        View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        window.setWindowAnimations(R.style.dialog_Anim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = MeasureUtil.getScreenHeight(context);
        window.setAttributes(params);
        onWindowAttributesChanged(params);
        Display display = context.getWindowManager().getDefaultDisplay();
        // This local p holds window params and hides the page-number field p for the rest of the
        // constructor.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Overrides the width with the display width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen.
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);
        ImageButton img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if(isShop){
            getData();
        }else{
            getDataByFootprint();
        }
    }

    /**
     * Maps each footprint to a ProductData by copying proname, proid and propic into title, id and
     * pic; other ProductData fields keep their defaults.
     */
    private void getDataByFootprint() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        HttpRequest.getInstance(context).setHttpRequestLogin(0, "/app/apiv3/my_browse_history", jsonObject, new HttpRequestInterface() {
            @Override
            public void onStartLoding() {

            }

            @Override
            public void onSucceed(int id, String json) {
                GSONUtil<FootprintBean> gsonUtil = new GSONUtil<>();
                FootprintBean productBean = gsonUtil.JsonStrToObject(json, FootprintBean.class);
                // A fresh list replaces any earlier one, so entries from a previous load never
                // build up.
                productDatas = new ArrayList<>();
                for (FootprintBean.Footprint pd : productBean.data) {
                    ProductBean.ProductData productData = new ProductBean.ProductData();
                    productData.title = pd.proname;
                    productData.id = pd.proid;
                    productData.pic = pd.propic;
                    productDatas.add(productData);
                }
                initDialog();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the server's data list as it is, so the adapter and the click handler both index the
     * same list object.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        JSONUtil.putJson(jsonObject, "shopid", shopID);

        HttpRequest.getInstance(context).setHttpRequestLogin(0, "/app/apiv3/prolist", jsonObject, new HttpRequestInterface() {
            @Override
            public void onStartLoding() {

            }

            @Override
            public void onSucceed(int id, String json) {
                GSONUtil<ProductBean> gsonUtil = new GSONUtil<>();
                ProductBean productBean = gsonUtil.JsonStrToObject(json, ProductBean.class);
                productDatas = productBean.data;
                initDialog();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs only after a successful response, because the adapter needs productDatas to be filled.
     */
    private void initDialog() {
        refreshLayout = findViewById(R.id.refreshLayout);
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(new ProductShareItemAdapter(context, productDatas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so the listener may open other UI
                // without this dialog on top of it.
                dismiss();
                // The position indexes productDatas, the list given to the adapter; the listener
                // must not be null or this call throws.
                onProductSelectListener.onSelect(productDatas.get(position));
            }
        });
    }
}
