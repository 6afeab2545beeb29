/*
 * Exposes methods that page JavaScript calls through the WebView bridge, each taking a JSON string
 * from the page. Pay requests are parsed into a PayBean and handed to WxPay, whose success
 * callback records the user as a member. Cart and buy requests turn the page's goods JSON into a
 * shop record and a good record stored through GoodDaoHelper. buyNow then also builds one-item
 * goods and shop lists and passes them to CartApi.order. The remaining calls open the cart screen
 * or start a chat with the user_id found in the JSON.
 */
package com.telrizo.saniclean.X5Web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.telrizo.saniclean.bean.cart.GoodDaoBean;
import com.telrizo.saniclean.bean.cart.GoodJsonBean;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.bean.cart.ShopBean;
import com.telrizo.saniclean.bean.cart.ShopDaoBean;
import com.telrizo.saniclean.cart.CartActivity;
import com.telrizo.saniclean.cart.CartApi;
import com.telrizo.saniclean.cart.DaoHelper.GoodDaoHelper;
import com.telrizo.saniclean.order.pay.bean.PayBean;
import com.telrizo.saniclean.order.pay.wxpay.WxPay;
import com.telrizo.saniclean.ttim.TTIMUtils;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.ocnyang.cartlayout.bean.ICartItem;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface {
    /**
     * Used for toasts and for starting screens; wexinPay casts it to Activity, so it must be one
     * by the time that method runs.
     */
    private Context context;
    private WeakReference<X5WebActivity> x5WebViewActivity;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /**
     * The JSON is parsed straight into a PayBean; the outcome is reported only through the
     * listener, with a short toast in both cases.
     */
    @JavascriptInterface
    public void wexinPay(String json) {
        PayBean payBean = new GSONUtil<PayBean>().JsonStrToObject(json, PayBean.class);
        new WxPay((Activity) this.context, payBean, new WxPay.OnWxPayListener() {
            public void onSuccess() {
                Logger.e("pay success");
                ToastUtil.show(JavaScriptInterface.this.context, "支付成功", 500);
                // A completed payment is what sets the stored VIP status to 1.
                UserApi.setVipStatus(JavaScriptInterface.this.context, 1);
            }

            public void onFailed(String msg) {
                Logger.e(msg);
                ToastUtil.show(JavaScriptInterface.this.context, msg, 500);
            }
        });
    }

    /**
     * The JSON argument is not read; the call only opens the cart screen.
     */
    @JavascriptInterface
    public void openCart(String json) {
        Logger.e("openCart");
        this.context.startActivity(new Intent(this.context, CartActivity.class));
    }

    @JavascriptInterface
    public void openIm(String json) {
        Logger.e("open_im");
        // Reads user_id from the JSON and opens a conversation with that id; if the string is not
        // valid JSON, the exception is printed and no conversation starts.
        try {
            TTIMUtils.startConversation(this.context, JSONUtil.getStringFromJson(new JSONObject(json), "user_id"), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addCart(String json) {
        Logger.e(json);
        GoodJsonBean goodJsonBean = new GSONUtil<GoodJsonBean>().JsonStrToObject(json, GoodJsonBean.class);
        // A first price entry equal to the literal "***" marks goods that cannot be added: a toast
        // is shown and nothing is stored. price_data.price needs at least one entry for this check
        // to run.
        if ("***".equals(goodJsonBean.price_data.price[0])) {
            ToastUtil.show(this.context, "该商品暂无法添加购物车！", 500);
            return;
        }
        // The shop is stored under the page's uid, and the good below carries the same uid, so
        // both records share that key.
        ShopDaoBean shopDaoBean = new ShopDaoBean();
        shopDaoBean.setId(goodJsonBean.uid);
        shopDaoBean.setAds(goodJsonBean.company_info.ads);
        shopDaoBean.setCompany(goodJsonBean.company_info.company);
        GoodDaoHelper.getInstance().addShop(shopDaoBean);
        GoodDaoBean goodDaoBean = new GoodDaoBean();
        goodDaoBean.setId(goodJsonBean.id);
        goodDaoBean.setAds(goodJsonBean.company_info.ads);
        goodDaoBean.setCompany(goodJsonBean.company_info.company);
        goodDaoBean.setUid(goodJsonBean.uid);
        goodDaoBean.setXinghao(goodJsonBean.xinghao);
        // Price and step arrays are flattened to strings by CartApi.convertToStr for storage;
        // buyNow turns them back with converToDouble and converToInt.
        goodDaoBean.setPrice(CartApi.convertToStr(goodJsonBean.price_data.price));
        goodDaoBean.setStep(CartApi.convertToStr(goodJsonBean.price_data.step));
        goodDaoBean.setPic(goodJsonBean.pic);
        goodDaoBean.setStock(goodJsonBean.stock);
        GoodDaoHelper.getInstance().addGood(goodDaoBean);
        ToastUtil.show(this.context, "该商品已添加购物车", 500);
    }

    /**
     * Stores the shop and good exactly as addCart does, so the item also lands in the cart.
     * Instead of a toast, it then builds a single-shop, single-item order and hands it to
     * CartApi.order.
     */
    @JavascriptInterface
    public void buyNow(String json) {
        Logger.e(json);
        GoodJsonBean goodJsonBean = new GSONUtil<GoodJsonBean>().JsonStrToObject(json, GoodJsonBean.class);
        // Same "***" check as addCart, but with a message saying the item cannot be bought in this
        // region.
        if ("***".equals(goodJsonBean.price_data.price[0])) {
            ToastUtil.show(this.context, "该地区暂时无法购买此商品！", 500);
            return;
        }
        ShopDaoBean shopDaoBean = new ShopDaoBean();
        shopDaoBean.setId(goodJsonBean.uid);
        shopDaoBean.setAds(goodJsonBean.company_info.ads);
        shopDaoBean.setCompany(goodJsonBean.company_info.company);
        GoodDaoHelper.getInstance().addShop(shopDaoBean);
        GoodDaoBean goodDaoBean = new GoodDaoBean();
        goodDaoBean.setId(goodJsonBean.id);
        goodDaoBean.setAds(goodJsonBean.company_info.ads);
        goodDaoBean.setCompany(goodJsonBean.company_info.company);
        goodDaoBean.setUid(goodJsonBean.uid);
        goodDaoBean.setXinghao(goodJsonBean.xinghao);
        goodDaoBean.setPrice(CartApi.convertToStr(goodJsonBean.price_data.price));
        goodDaoBean.setStep(CartApi.convertToStr(goodJsonBean.price_data.step));
        goodDaoBean.setPic(goodJsonBean.pic);
        goodDaoBean.setStock(goodJsonBean.stock);
        GoodDaoHelper.getInstance().addGood(goodDaoBean);
        ArrayList<GoodsBean> goodsList = new ArrayList<>();
        ArrayList<ShopBean> shopList = new ArrayList<>();
        GoodsBean goodsBean = new GoodsBean();
        goodsBean.setGoods_name(goodDaoBean.xinghao);
        // Goods id and item id are both the good's id.
        goodsBean.setGoods_id(goodDaoBean.getId());
        goodsBean.setItemType(ICartItem.TYPE_CHILD);
        goodsBean.setItemId(goodDaoBean.getId());
        goodsBean.setPic(goodDaoBean.pic);
        goodsBean.setStock(goodDaoBean.stock);
        // The unit price is the first parsed price entry; for example, if converToDouble yields
        // [12.5, 11.0], the goods price is 12.5, while the whole list and the step list are kept
        // with the item.
        goodsBean.setGoods_price(CartApi.converToDouble(goodDaoBean.price)[0]);
        goodsBean.setGroupId(0);
        goodsBean.setPrice(CartApi.converToDouble(goodDaoBean.price));
        goodsBean.setStep(CartApi.converToInt(goodDaoBean.step));
        goodsList.add(goodsBean);
        ShopBean shopBean = new ShopBean();
        // The shop id equals the good's uid, matching the shop record stored above.
        shopBean.setShop_id(goodJsonBean.uid);
        shopBean.setShop_name(goodJsonBean.company_info.company);
        shopList.add(shopBean);
        CartApi.order(this.context, goodsList, shopList);
    }
}
