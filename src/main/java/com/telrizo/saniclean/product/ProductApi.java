/*
 * Static helpers that open product screens. toProductInfo opens the in-app web view on the product
 * page, built from the id and the current user token, and flags it with PRODUCT_ACTION 1.
 * toProductPromotionList opens ProductListActivity with the promotion id and type value as extras.
 * Both use FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.telrizo.saniclean.product;

import android.content.Context;
import android.content.Intent;

import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.user.UserApi;

public class ProductApi {
    public static void toProductInfo(Context context, int id) {
        Intent intent = new Intent(context, X5WebActivity.class);
        // The id is an int and the token is read at call time, so the page always opens as the
        // signed-in user.
        intent.putExtra("URL", "https://v2.mall.example/page/mall/shop_pro?id=" + id + "&token=" + UserApi.getToken(context));
        intent.putExtra("PRODUCT_ACTION", 1);
        // If the web view is already in the task, the activities above it are closed and it is
        // brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toProductPromotionList(Context context, String promotionId, String value) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PROMOTION_ID", promotionId);
        intent.putExtra("PRODUCT_TYPE_VALUE", value);
        context.startActivity(intent);
    }
}
