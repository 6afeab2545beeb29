/*
 * Opens a shop page in the in-app web activity; the URL carries the shop id and the current user
 * token, and CLEAR_TOP closes activities stacked above an existing web screen.
 */
package com.telrizo.saniclean.factory;

import android.content.Context;
import android.content.Intent;

import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.user.UserApi;

public class FactoryApi {
    public static void toShopInfo(Context context,int shopId){
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("URL", "https://v2.mall.example/page/mall/shop_index?id="+shopId+"&token="+ UserApi.getToken(context));
        intent.putExtra("PRODUCT_ACTION", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
