/*
 * Covers the buyer's order screens against the seeded test server. It tests the order list by
 * status tab with paging, the buttons each order status offers and what they start or post, and
 * the order detail with its countdowns. It also covers the delivery trace screen. Tests that need
 * other data copy seed orders, change fields and restart the server before signing in. Results are
 * read from list rows, started intents, toasts and the parameters the server last received for an
 * endpoint.
 */
package com.telrizo.saniclean.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.contract.TradeContractActivity;
import com.telrizo.saniclean.order.express.ExpressInfoActivity;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.order.refund.RefundApplyActivity;
import com.telrizo.saniclean.order.refund.RefundGoodActivity;
import com.telrizo.saniclean.ttim.TChatActivity;
import com.telrizo.saniclean.ttim.TTIMConfig;
import com.telrizo.saniclean.user.UserApi;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class OrdersTest extends OrderTestBase {

    /**
     * The seed order that has been shipped and awaits receipt.
     */
    static final String SHIPPED = "2024031210000002";

    /**
     * Launches the list through its static launcher from a bare activity. Status -1 opens all
     * orders with the tab bar, while a single status such as 8 opens without it.
     */
    private OrderListActivity list(int status, String title) {
        Activity from = Robolectric.setupActivity(Activity.class);
        OrderListActivity.lanuch(from, status, title);
        return next(OrderListActivity.class);
    }

    /**
     * Fails unless the next activity started by the given one is of the given class, and returns
     * that intent so extras can be read.
     */
    private static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void theTabsListByStatusAndAPullLoadsTheNextPage() {
        JsonObject seed = seed();
        // Adds 20 copies of the second seed order with new ids, numbers 2024010100000010 to
        // 2024010100000029 and an older date. With the five seed orders that makes 25, of which
        // the first page holds 20.
        for (int n = 0; n < 20; n++) {
            JsonObject o = seed.getAsJsonArray("orders").get(1).getAsJsonObject().deepCopy();
            o.addProperty("id", 100 + n);
            o.addProperty("ono", "20240101000000" + (10 + n));
            o.addProperty("addtime", "2024-01-01 00:00:00");
            seed.getAsJsonArray("orders").add(o);
        }
        restartServer(seed);
        signIn();
        OrderListActivity a = list(-1, "我的订单");
        assertTrue(shown(screen(a), R.id.lt_top_tab));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertEquals("陶瓷洗手盆", text(item(rv, 20, 0), R.id.tv_name));
        // Scrolls to the bottom and waits until no more downward scrolling is possible, so the
        // pull-up reaches the load-more footer.
        rv.scrollToPosition(19);
        waitUntil(() -> !rv.canScrollVertically(1));
        pullUp(a.findViewById(R.id.refreshLayout), 800);
        // The second page brings the remaining 5 rows, the last being the copy numbered
        // 2024010100000010, and was requested with p=2.
        assertEquals("订单号 ： 2024010100000010", text(item(rv, 25, 24), R.id.tv_ono));
        assertEquals("2", server.lastParams("app/apiv3/my_order").get("p"));

        a.findViewById(R.id.tv_refund).performClick();
        assertEquals("待退货", text(item(rv, 1, 0), R.id.tv_order_status));
        // The refund tab asks the server for statuses 3,4,5,7,11,12 in one parameter and shows one
        // row.
        assertEquals("3,4,5,7,11,12", server.lastParams("app/apiv3/my_order").get("status"));
        a.findViewById(R.id.tv_wait_get).performClick();
        assertEquals("¥1299.00", text(item(rv, 1, 0), R.id.tv_order_price));
        assertFalse(shown(screen(list(8, "待评价")), R.id.lt_top_tab));
    }

    @Test
    public void aListLoadThatFailsEnds() {
        signIn();
        OrderListActivity a = list(-1, "我的订单");
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        server.stop();
        // A negative pull drags downward, which starts a refresh. With the server stopped the load
        // fails, and the layout's state field must leave 0 and then come back to 0.
        pullUp(refresh, -800);
        assertTrue((Integer) ReflectionHelpers.getField(refresh, "state") != 0);
        waitUntil(() -> (Integer) ReflectionHelpers.getField(refresh, "state") == 0);
    }

    @Test
    public void eachStatusShowsItsButtonsAndEachButtonActs() {
        signIn();
        OrderListActivity a = list(-1, "我的订单");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // rows newest first, status 0, 1, 2, 8, 11: [grey] pink (refund)
        String[] buttons = {"[取消订单] 去付款 ", "提醒发货 (申请退款)", "确认收货 (申请退款)", "评价 (申请退款)", "填写退货物流 "};
        // Each expected string writes the grey button in brackets, the pink one bare and the
        // refund one in parentheses, so one comparison covers the visibility and text of all
        // three.
        for (int i = 0; i < 5; i++) {
            View row = item(rv, 5, i);
            String shownButtons = (shown(row, R.id.btn_grey) ? "[" + text(row, R.id.btn_grey) + "] " : "")
                    + (shown(row, R.id.btn_pink) ? text(row, R.id.btn_pink) + " " : "") + (shown(row, R.id.btn_refund) ? "(" + text(row, R.id.btn_refund) + ")" : "");
            assertEquals(buttons[i], shownButtons);
        }
        // Pay passes the order total 398 as a double. Remind-shipping toasts at once and posts in
        // the background. Refund passes the total as the string 399.0, evaluate opens the detail,
        // and the return-goods button opens the return form with the order number.
        item(rv, 5, 0).findViewById(R.id.btn_pink).performClick();
        assertEquals(398.0, started(a, PayActivity.class).getDoubleExtra("totalFee", 0), 0);
        item(rv, 5, 1).findViewById(R.id.btn_pink).performClick();
        assertEquals("已提醒发货", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> server.lastParams("app/apiv3/shippingReminder") != null);
        item(rv, 5, 1).findViewById(R.id.btn_refund).performClick();
        assertEquals("399.0", started(a, RefundApplyActivity.class).getStringExtra("totalFee"));
        item(rv, 5, 3).findViewById(R.id.btn_pink).performClick();
        assertEquals("2024030510000003", started(a, OrderInfoActivity.class).getStringExtra("ono"));
        item(rv, 5, 4).findViewById(R.id.btn_pink).performClick();
        assertEquals("2024030110000004", started(a, RefundGoodActivity.class).getStringExtra("ono"));

        // Confirming receipt through the dialog turns the row into the evaluate state once the
        // reply arrives.
        item(rv, 5, 2).findViewById(R.id.btn_pink).performClick();
        confirm();
        waitUntil(() -> text(item(rv, 5, 2), R.id.btn_pink).equals("评价"));
        assertEquals("待评价", text(item(rv, 5, 2), R.id.tv_order_status));
        // Cancelling drops the unpaid row from the shown list, so the former second row leads with
        // 4 rows left. The all tab reloads it as cancelled with no pink button.
        item(rv, 5, 0).findViewById(R.id.btn_grey).performClick();
        confirm();
        assertEquals("提醒发货", text(item(rv, 4, 0), R.id.btn_pink));

        // The evaluate tab now holds two orders.
        a.findViewById(R.id.tv_wait_pj).performClick();
        assertEquals("¥1299.00", text(item(rv, 2, 0), R.id.tv_order_price));
        a.findViewById(R.id.tv_all).performClick();
        assertEquals("已取消", text(item(rv, 5, 0), R.id.tv_order_status));
        assertFalse(shown(item(rv, 5, 0), R.id.btn_pink));
    }

    @Test
    public void aShippedOrderShowsItsDetailCountsDownAndConfirmingReceiptReloadsIt() {
        JsonObject seed = seed();
        // Marks the shipped order as shipped one day ago, in seconds.
        seed.getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("fhtimestamp", System.currentTimeMillis() / 1000 - 86400);
        restartServer(seed);
        signIn();
        OrderInfoActivity a = open(OrderInfoActivity.class, "ono", SHIPPED);
        View v = screen(a);
        waitUntil(() -> text(v, R.id.tv_status).equals("待收货"));
        assertEquals("广东省广州市天河区体育西路100号", text(v, R.id.tv_buyer_adr));
        assertEquals("智能马桶盖", text(item(a.findViewById(R.id.rv_goods), 1, 0), R.id.tv_name));
        assertEquals("¥1299.00", text(v, R.id.tv_total_price));
        waitUntil(() -> text(v, R.id.tv_express_info).equals("【广州市】快件已到达天河营业部"));
        pass(Duration.ofSeconds(2));
        // With a day gone and about two seconds passed, the receipt countdown reads 13 days 23 h
        // 59 min and 50-odd seconds, which fits a 14-day window from shipping.
        assertTrue(text(v, R.id.tv_time_picker), text(v, R.id.tv_time_picker).matches("剩余收货时间13天23时59分5\\d秒逾期系统自动收货"));
        assertEquals("确认收货", text(v, R.id.btn_pink));
        assertFalse(shown(v, R.id.btn_grey));
        assertTrue(shown(v, R.id.btn_refund));

        // Call opens a dialer intent with the shop's number, chat opens with the shop name and
        // copy puts the order number on the clipboard. The contract and refund buttons open their
        // screens.
        v.findViewById(R.id.lt_call).performClick();
        assertEquals("tel:020-12345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        v.findViewById(R.id.lt_msg_to_seller).performClick();
        assertEquals(SHOP, ((ChatInfo) next(TChatActivity.class).getIntent().getSerializableExtra(TTIMConfig.CHAT_INFO)).getChatName());
        v.findViewById(R.id.tv_copy).performClick();
        assertEquals(SHIPPED, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        v.findViewById(R.id.lt_trade_contract).performClick();
        assertTrue(text(screen(next(TradeContractActivity.class)), R.id.tv_contract).startsWith("交易方式：担保交易"));
        v.findViewById(R.id.btn_refund).performClick();
        assertEquals("1299.0", next(RefundApplyActivity.class).getIntent().getStringExtra("totalFee"));

        // After receipt is confirmed, the detail reloads into the evaluate state.
        v.findViewById(R.id.btn_pink).performClick();
        confirm();
        waitUntil(() -> text(v, R.id.tv_status).equals("待评价"));
        // Collects every text the countdown view shows from here on. Over 3 seconds it must show
        // the return-and-refund countdown of about 7 days and never the receipt countdown.
        StringBuilder shownSince = new StringBuilder();
        ((TextView) v.findViewById(R.id.tv_time_picker)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(android.text.Editable e) { shownSince.append(e).append('|'); }
        });
        pass(Duration.ofSeconds(3));
        assertTrue(shownSince.toString(), shownSince.toString().startsWith("剩余退款退货时间6天23时59分"));
        assertFalse(shownSince.toString(), shownSince.toString().contains("剩余收货时间"));
        // The pink button disappears, and the goods row offers evaluation instead.
        assertFalse(shown(v, R.id.btn_pink));
        assertTrue(shown(item(a.findViewById(R.id.rv_goods), 1, 0), R.id.tv_pj));
    }

    @Test
    public void aRowOfAnUnlistedStatusKeepsNoButtonsOfTheOrderItShowedBefore() {
        JsonObject seed = seed();
        // Adds a copy of the first seed order with the newest date and status 10, so it leads the
        // all list with 6 rows.
        JsonObject o = seed.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
        o.addProperty("id", 100);
        o.addProperty("ono", "2024040110000010");
        o.addProperty("addtime", "2024-04-01 10:00:00");
        o.addProperty("status", 10);
        seed.getAsJsonArray("orders").add(o);
        restartServer(seed);
        signIn();
        OrderListActivity a = list(-1, "我的订单");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        item(rv, 6, 0);
        // The wait-pay tab shows an unpaid row with its pink button. Back on all, row 0 may reuse
        // that row view, and status 10 must hide both the grey and pink buttons.
        a.findViewById(R.id.tv_wait_pay).performClick();
        assertTrue(shown(item(rv, 1, 0), R.id.btn_pink));
        a.findViewById(R.id.tv_all).performClick();
        View row = item(rv, 6, 0);
        assertFalse(shown(row, R.id.btn_grey) || shown(row, R.id.btn_pink));
    }

    /**
     * Builds and sets up the detail for an order number, returning the controller so tests can
     * drive its lifecycle.
     */
    private ActivityController<OrderInfoActivity> detail(String ono) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("ono", ono);
        return Robolectric.buildActivity(OrderInfoActivity.class, i).setup();
    }

    @Test
    public void aRefreshTheServerRefusesLeavesTheButtonsOnTheOrderShown() {
        signIn();
        ActivityController<OrderInfoActivity> c = detail(CartPayTest.UNPAID);
        View v = screen(c.get());
        waitUntil(() -> text(v, R.id.tv_status).equals("待付款"));
        // another account's session: the order is not found for it
        String other = logInOnServer("13800000002", "123456");
        UserApi.saveToken(RuntimeEnvironment.getApplication(), other);
        // Pausing and resuming reloads the detail with the new token. The test waits for that
        // request, then 500 ms more for its reply.
        c.pause().resume();
        waitUntil(() -> other.equals(server.lastParams("app/apiv3/order_info").get("token")));
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        // The refused reply must leave the unpaid order's buttons in place, so pay still opens the
        // pay screen.
        v.findViewById(R.id.btn_pink).performClick();
        started(c.get(), PayActivity.class);
    }

    @Test
    public void leavingTheDetailStopsItsCountdown() {
        JsonObject seed = seed();
        seed.getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("fhtimestamp", System.currentTimeMillis() / 1000 - 86400);
        restartServer(seed);
        signIn();
        ActivityController<OrderInfoActivity> c = detail(SHIPPED);
        TextView left = c.get().findViewById(R.id.tv_time_picker);
        waitUntil(() -> left.getText().toString().startsWith("剩余收货时间"));
        // Destroying the detail must stop the countdown, so its text stays the same over the next
        // 3 seconds.
        c.pause().stop().destroy();
        String shown = left.getText().toString();
        pass(Duration.ofSeconds(3));
        assertEquals(shown, left.getText().toString());
    }

    @Test
    public void theDeliveryScreenListsTheTracesNewestFirst() {
        signIn();
        OrderInfoActivity info = open(OrderInfoActivity.class, "ono", SHIPPED);
        // The delivery row appears once the detail has loaded.
        waitUntil(() -> shown(screen(info), R.id.lt_express));
        info.findViewById(R.id.lt_express).performClick();
        ExpressInfoActivity a = next(ExpressInfoActivity.class);
        View v = screen(a);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Two traces are listed newest first: the older seller-shipped trace is row 1, and row 0
        // carries the ic_ex_now marker.
        assertEquals("【广州市】卖家已发货", text(item(rv, 2, 1), R.id.tv_content));
        assertEquals("顺丰速运", text(v, R.id.tv_express_company));
        assertEquals("SF1234567890", text(v, R.id.tv_express_no));
        assertEquals(R.drawable.ic_ex_now, shadowOf(((ImageView) item(rv, 2, 0).findViewById(R.id.img_ex_point)).getDrawable()).getCreatedFromResId());
    }
}
