/*
 * Drives the shopping flow end to end under Robolectric. The product page's JavaScript bridge adds
 * goods to the cart or buys at once. The cart screen and the home cart tab price rows by quantity
 * tier, then select, delete and settle them. The confirmation screen places the order, and the pay
 * screen asks WeChat to pay. Each test signs the seed buyer in first, then reads results from
 * views, toasts, the local goods store and the parameters the test server last received.
 */
package com.telrizo.saniclean.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.JavaScriptInterface;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.cart.CartActivity;
import com.telrizo.saniclean.cart.DaoHelper.GoodDaoHelper;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.order.pay.PaySuccessActivity;
import com.telrizo.saniclean.order.pay.wxpay.WxPay;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.user.adr.MyAdrActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;

public class CartPayTest extends OrderTestBase {

    /**
     * UNPAID is the seed order still waiting for payment. SINK is the seed shop's sink with stock
     * 120 and three tiers: 399 from 1 piece, 379 from 10 and 359 from 50.
     */
    static final String UNPAID = "2024032010000005", SINK = goods(101, 3, "不锈钢厨房水槽", 120, "399,379,359", "1,10,50");

    /** Cart rows: the seed shop, its sink and basin (stock 5), another shop, its shower. */
    private void fill() {
        JavaScriptInterface js = bridge();
        js.addCart(SINK);
        // The basin's stock of 5 is what the stock check in
        // settlingNeedsAChoiceOfOneShopWithinStock runs into. With these three goods the cart
        // shows five rows, which the tests address as 0 seed shop, 1 sink, 2 basin, 3 other shop
        // and 4 shower.
        js.addCart(goods(103, 3, "陶瓷洗手盆", 5, "199", "1"));
        js.addCart(goods(201, 7, "淋浴花洒", 30, "88", "1"));
    }

    /**
     * Passes -1 as the row count, so it only waits for the row to be laid out before clicking the
     * view with the given id inside it.
     */
    private void tap(RecyclerView rv, int row, int id) {
        item(rv, -1, row).findViewById(id).performClick();
    }

    @Test
    public void theProductPageAddsToTheCartOpensItBuysAtOnceAndStartsAPayment() {
        signIn();
        JavaScriptInterface js = bridge();
        js.addCart(SINK);
        assertEquals("该商品已添加购物车", ShadowToast.getTextOfLatestToast());
        // Goods whose price is the non-numeric "***" are refused with a toast, so the store for
        // shop 3 still holds one row.
        js.addCart(goods(104, 3, "面议商品", 9, "***", "1"));
        assertEquals("该商品暂无法添加购物车！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GoodDaoHelper.getInstance().selectGoodsbyUid(3).size());

        // An empty argument opens the cart screen, whose title counts the one stored row.
        js.openCart("");
        assertEquals("购物车(1)", text(screen(next(CartActivity.class)), R.id.tv_title));
        // buyNow skips the cart: the confirmation opens with one piece at the first tier, 1299.
        js.buyNow(goods(102, 3, "智能马桶盖", 40, "1299,1199", "1,5"));
        assertEquals("¥1299.00", text(screen(next(OrderConfirmActivity.class)), R.id.tv_total_price));
        // With no WeChat installed under Robolectric, the payment stops at a toast and the VIP
        // status stays 0.
        js.wexinPay("{appid:'wx0000000000000000',partnerid:'1900000000',prepayid:'wx01',noncestr:'n',timestamp:'1',sign:'S'}");
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserApi.getVipStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theCartChecksPricesByTierDeletesInEditModeAndSettles() {
        signIn();
        fill();
        CartActivity cart = open(CartActivity.class);
        View v = screen(cart);
        RecyclerView rv = cart.findViewById(R.id.recycler);
        // Waits for the five rows of fill and keeps the sink row for reading its amount and price.
        View sink = item(rv, 5, 1);
        tap(rv, 1, R.id.checkbox);
        // Checking the sink and pressing + gives 2 pieces at 399: 2 × 399 = 798.
        tap(rv, 1, R.id.tv_add);
        assertEquals("¥798.00", text(v, R.id.tv_total_price));
        EditText amount = sink.findViewById(R.id.tv_num);
        amount.setText(""); // emptied on the way to a new number: the amount stays 2, + counts from it
        tap(rv, 1, R.id.tv_add);
        assertEquals("3", amount.getText().toString());
        // Typing 1 and then 12 crosses the 10-piece step, so the unit price drops to 379 and the
        // total becomes 12 × 379 = 4548.
        amount.setText("");
        amount.setText("1");
        amount.setText("12");
        assertEquals("¥ 379.00", text(sink, R.id.tv_price));
        assertEquals("¥4548.00", text(v, R.id.tv_total_price));
        // Minus leaves 11 pieces, still in the 10 tier: 11 × 379 = 4169. The button counts one
        // checked goods.
        tap(rv, 1, R.id.tv_reduce);
        assertEquals("¥4169.00", text(v, R.id.tv_total_price));
        assertEquals("结算(1)", text(v, R.id.btn_go_to_pay));

        // Edit mode turns the settle button into a delete button. Checking the other shop's row 3
        // adds its shower to the already checked sink, hence two.
        cart.findViewById(R.id.tv_edit).performClick();
        tap(rv, 3, R.id.checkbox);
        assertEquals("删除(2)", text(v, R.id.btn_go_to_pay));
        // Deleting removes both from the view and from the local store, leaving only the basin.
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("购物车(1)", text(v, R.id.tv_title));
        assertEquals(0, GoodDaoHelper.getInstance().selectGoodsbyUid(7).size());
        assertEquals(1, GoodDaoHelper.getInstance().selectGoodsbyUid(3).size());

        // Tapping edit again leaves edit mode, so the button settles again, now for everything
        // checked.
        cart.findViewById(R.id.tv_edit).performClick();
        cart.findViewById(R.id.checkbox_all).performClick();
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), settle.getComponent().getClassName());
        // The chosen goods travel as a serializable list extra, and only the basin (103) is left
        // in it.
        ArrayList<?> sent = (ArrayList<?>) settle.getSerializableExtra("INTENT_LIST_GOOD");
        assertEquals(1, sent.size());
        assertEquals(103, ((GoodsBean) sent.get(0)).getGoods_id());
    }

    @Test
    public void settlingNeedsAChoiceOfOneShopWithinStock() {
        signIn();
        fill();
        CartActivity cart = open(CartActivity.class);
        RecyclerView rv = cart.findViewById(R.id.recycler);
        // Waits for the five rows before pressing, so the empty-selection toast comes from a
        // loaded cart.
        item(rv, 5, 0);
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("你还没有选择任何商品", ShadowToast.getTextOfLatestToast());
        // Selecting all picks goods of two shops, which settling refuses.
        cart.findViewById(R.id.checkbox_all).performClick();
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("只能选择同一店铺的商品下单", ShadowToast.getTextOfLatestToast());
        // Unchecking the other shop's row leaves only the seed shop. Setting the basin to 6, one
        // above its stock of 5, trips the stock check, and no screen is started.
        tap(rv, 3, R.id.checkbox);
        ((EditText) item(rv, 5, 2).findViewById(R.id.tv_num)).setText("6");
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("陶瓷洗手盆的库存不够", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void theCartTabShowsWhatThePageAddedAndSettlesAShop() {
        signIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tab_cart).performClick();
        // The home screen hosts the cart as the fragment tagged "page3", which is empty before
        // fill.
        View page = home.get().getSupportFragmentManager().findFragmentByTag("page3").getView();
        assertEquals("购物车(0)", text(page, R.id.tv_title));
        // Goods are added while the home screen is stopped; after the restart the tab shows them.
        home.pause().stop();
        fill();
        home.restart().start().resume();
        // Checking the seed shop's row selects its sink and basin at their first prices: 399 + 199
        // = 598.
        item(page.findViewById(R.id.recycler), 5, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("¥598.00", text(page, R.id.tv_total_price));
        page.findViewById(R.id.btn_go_to_pay).performClick();
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        // Settling from the tab passes both goods on. The confirmation counts 2 pieces, and its
        // first list row names the seed shop.
        assertEquals("共2件商品", confirm.tv_amount.getText().toString());
        assertEquals(SHOP, text(item(confirm.findViewById(R.id.recycler), 3, 0), R.id.tv));
    }

    @Test
    public void theCartTabRefusesTwoShopsAsOftenAsItIsAsked() {
        signIn();
        fill();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tab_cart).performClick();
        View page = home.get().getSupportFragmentManager().findFragmentByTag("page3").getView();
        item(page.findViewById(R.id.recycler), 5, 0);
        page.findViewById(R.id.checkbox_all).performClick();
        for (int i = 0; i < 2; i++) {
            // Resetting the toast shadow before each press makes each assertion see a toast from
            // that press, not one left from the round before.
            ShadowToast.reset();
            page.findViewById(R.id.btn_go_to_pay).performClick();
            assertEquals("只能选择同一店铺的商品下单", ShadowToast.getTextOfLatestToast());
        }
        // Neither press may start the confirmation.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void aGoodsWithoutQuantityStepsOpensTheCartAtItsFirstPrice() {
        signIn();
        // Replacing the step list with an empty one leaves three prices without steps, and the
        // cart then charges the first price, 399.
        bridge().addCart(SINK.replace("step:['1','10','50']", "step:[]"));
        CartActivity cart = open(CartActivity.class);
        tap(cart.findViewById(R.id.recycler), 1, R.id.checkbox);
        assertEquals("¥399.00", text(screen(cart), R.id.tv_total_price));
    }

    private PayActivity pay() {
        // Opens the pay screen for UNPAID with a total of 398 from a bare activity, then presses
        // pay.
        PayActivity.launch(Robolectric.setupActivity(Activity.class), UNPAID, 398);
        PayActivity pay = next(PayActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        return pay;
    }

    @Test
    public void theConfirmationTakesAPickedAddressAndAnInvoiceAndPlacesTheOrderAtTierPrices() {
        signIn();
        bridge().buyNow(SINK);
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        View v = screen(confirm);
        // The default address loads asynchronously, so the test waits for the consignee line
        // before reading the address.
        waitUntil(() -> text(v, R.id.tv_name).equals("收货人：张三"));
        assertEquals("广东省广州市天河区体育西路100号", text(v, R.id.tv_adr));
        ((EditText) item(confirm.findViewById(R.id.recycler), 2, 1).findViewById(R.id.tv_num)).setText("12");
        assertEquals("共12件商品", confirm.tv_amount.getText().toString());
        assertEquals("¥4548.00", text(v, R.id.tv_total_price));

        confirm.findViewById(R.id.lt_adr).performClick();
        MyAdrActivity book = next(MyAdrActivity.class);
        // Picks the second address in the book. Robolectric does not deliver the book's result by
        // itself, so the test hands it to the confirmation through receiveResult.
        item(book.findViewById(R.id.recycler_view), 2, 1).performClick();
        shadowOf(confirm).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // The picked address is shown without the default mark.
        assertFalse(shown(v, R.id.tv_default));

        // The invoice dialog opens the invoice notice screen, whose close button finishes it.
        // Choosing personal and confirming then writes the personal type into the form.
        confirm.findViewById(R.id.lt_invoice).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        invoice.findViewById(R.id.lt_notice).performClick();
        InvoiceNoticeActivity notice = next(InvoiceNoticeActivity.class);
        notice.findViewById(R.id.btn_close).performClick();
        assertTrue(notice.isFinishing());
        invoice.findViewById(R.id.btn_personal).performClick();
        invoice.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("个人", text(v, R.id.tv_invoice_type));
        ((EditText) confirm.findViewById(R.id.et_tips)).setText("工作日送货");
        confirm.findViewById(R.id.btn_commit).performClick();

        View pay = screen(next(PayActivity.class));
        assertEquals("¥4548.00", text(pay, R.id.tv_total));
        // The invoice goes to the server as JSON text holding invoice_type 1 for a personal
        // invoice, and the remark goes as "other".
        Map<String, String> sent = server.lastParams("app/apiv3/add_order");
        assertTrue(sent.get("invoice"), sent.get("invoice").contains("\"invoice_type\":1"));
        assertEquals("工作日送货", sent.get("other"));
        // The order number on the pay screen opens the detail, which shows the order unpaid at the
        // picked address.
        View info = screen(open(OrderInfoActivity.class, "ono", text(pay, R.id.tv_no)));
        waitUntil(() -> text(info, R.id.tv_good_price).equals("¥4548.00"));
        assertEquals("待付款", text(info, R.id.tv_status));
        assertEquals("浙江省杭州市西湖区文三路8号", text(info, R.id.tv_buyer_adr));
    }

    @Test
    public void withoutWeChatThePaymentFailsAndSaysSoAndTheOrderStaysUnpaid() {
        signIn();
        pay();
        // The payment request runs asynchronously, so the test polls for the toast. The server
        // still received the order number, and the detail still shows the order unpaid.
        waitUntil(() -> "未安装微信，无法使用微信支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UNPAID, server.lastParams("app/apiv3/weixin_pay").get("ono"));
        View info = screen(open(OrderInfoActivity.class, "ono", UNPAID));
        waitUntil(() -> text(info, R.id.tv_status).equals("待付款"));
    }

    /** Test-only: a WeChat app that takes every request. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        /**
         * Set from the proxy's handler and read by the test's polling, hence volatile. It stays
         * true once any sendReq call arrives.
         */
        static volatile boolean sent;

        @Implementation
        public static IWXAPI createWXAPI(Context context, String appId) {
            // Answers every IWXAPI method through one dynamic proxy. Methods returning boolean get
            // true, so boolean checks made before paying pass, and all others get null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
                sent |= m.getName().equals("sendReq");
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        }
    }

    /**
     * The config swaps in the shadow factory and instruments the WeChat SDK package, which
     * Robolectric needs before it can shadow a class outside Android.
     */
    @Test
    @Config(shadows = ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
    public void aPaymentWeChatReportsDoneOpensTheSuccessScreenWhoseButtonsLeadOn() {
        signIn();
        PayActivity pay = pay();
        // Waits until the app has handed its pay request to the proxy.
        waitUntil(() -> ShadowWXAPIFactory.sent);
        // test-only: WeChat reports the payment done
        WxPay.onPayResult(BaseResp.ErrCode.ERR_OK, null);
        PaySuccessActivity done = next(PaySuccessActivity.class);
        // The success screen replaces the pay screen and shows the amount passed at launch, 398.
        assertTrue(pay.isFinishing());
        View v = screen(done);
        assertEquals("支付金额：¥398.00", text(v, R.id.tv_price));
        // Shop and goods come from loading the order, so the test waits for them.
        waitUntil(() -> text(v, R.id.tv_shop).equals(SHOP));
        assertEquals("陶瓷洗手盆", text(item(done.findViewById(R.id.rv_goods), 1, 0), R.id.tv_name));
        done.findViewById(R.id.btn_check_order).performClick();
        assertEquals(UNPAID, next(OrderInfoActivity.class).getIntent().getStringExtra("ono"));
        // A second success screen is built from the same intent to press its other button, which
        // must open the home screen.
        Robolectric.buildActivity(PaySuccessActivity.class, done.getIntent()).setup().get()
                .findViewById(R.id.btn_back_home).performClick();
        next(HomeActivity.class);
    }
}
