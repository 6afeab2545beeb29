/*
 * Reads the product type id, title, tjid and keyword from the launching intent, shows the title in
 * the top bar and adds a share button whose link is built from the type id.
 */
package com.telrizo.saniclean.product;

import android.text.TextUtils;
import android.view.View;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.share.ShareDialog;
import com.umeng.socialize.media.UMImage;

public class ProductsListActivity extends BaseHasTopActivity {

    private String productTypeID, ordertype, order, keyword, productTypeValue, lxRest, gnRest, czRest, bmRest, wgRest, cityRest;
    private int tjid = 0;
    private int p = 1;

    @Override
    protected int layoutId() {
        setTopBar(true, "产品");
        return R.layout.activity_products_list;
    }

    @Override
    protected void initViews() {
        getIntentData();
        // The share link is built when the button is tapped, from the type id read in
        // getIntentData.
        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareUrl = "http://shop.example/mall/typec/index/pm/" + productTypeID;
                // Only tjid 6 adds a query parameter to the shared link.
                if (tjid == 6) {
                    shareUrl += "?tjid=6";
                }

                UMImage umImage = new UMImage(ProductsListActivity.this, R.mipmap.ic_launcher);
                ShareDialog dialog = new ShareDialog(ProductsListActivity.this, productTypeValue, "来自示例商城的分享", shareUrl, umImage);
                dialog.openDialog();
            }
        });
    }

    private void getIntentData() {
        order = "desc";
        ordertype = "zh";
        productTypeID = getIntent().getStringExtra("PRODUCT_TYPE_ID");
        productTypeValue = getIntent().getStringExtra("PRODUCT_TYPE_VALUE");
        tjid = getIntent().getIntExtra("PRODUCT_TJ_ID", 0);
        // A missing or empty title falls back to the default top-bar text, so the share dialog
        // always receives a title.
        if (TextUtils.isEmpty(productTypeValue)) {
            productTypeValue = "产品";
        }
        keyword = getIntent().getStringExtra("KEYWORD");
        if (!TextUtils.isEmpty(productTypeValue)) {
            setTopBarTitle(productTypeValue);
        }
    }

}
