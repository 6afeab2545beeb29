package com.telrizo.saniclean.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.order.refund.RefundApplyActivity;
import com.telrizo.saniclean.order.refund.RefundGoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderListTest extends OrderTestBase {

    private OrderListActivity list(int status, String title) {
        Activity from = Robolectric.setupActivity(Activity.class);
        OrderListActivity.lanuch(from, status, title);
        return next(OrderListActivity.class);
    }

    private static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void theTabsListByStatusAndAPullLoadsTheNextPage() {
        JsonObject seed = seed();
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
        assertTrue(shown(a.getWindow().getDecorView(), R.id.lt_top_tab));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertEquals("订单号 ： 2024032010000005", text(item(rv, 20, 0), R.id.tv_ono));
        assertEquals("陶瓷洗手盆", text(item(rv, 20, 0), R.id.tv_name));
        rv.scrollToPosition(19);
        waitUntil(() -> !rv.canScrollVertically(1));
        pullUp(a.findViewById(R.id.refreshLayout), 800);
        assertEquals("订单号 ： 2024010100000010", text(item(rv, 25, 24), R.id.tv_ono));
        assertEquals("2", server.lastParams("app/apiv3/my_order").get("p"));

        a.findViewById(R.id.tv_refund).performClick();
        assertEquals("待退货", text(item(rv, 1, 0), R.id.tv_order_status));
        assertEquals("3,4,5,7,11,12", server.lastParams("app/apiv3/my_order").get("status"));
        a.findViewById(R.id.tv_wait_get).performClick();
        assertEquals("¥1299.00", text(item(rv, 1, 0), R.id.tv_order_price));
        assertFalse(shown(list(8, "待评价").getWindow().getDecorView(), R.id.lt_top_tab));
    }

    @Test
    public void eachStatusShowsItsButtonsAndEachButtonActs() {
        signIn();
        OrderListActivity a = list(-1, "我的订单");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // rows newest first: status 0, 1, 2, 8, 11
        String[][] buttons = {{"取消订单", "去付款"}, {null, "提醒发货"}, {null, "确认收货"}, {null, "评价"}, {null, "填写退货物流"}};
        boolean[] refund = {false, true, true, true, false};
        for (int i = 0; i < 5; i++) {
            View row = item(rv, 5, i);
            assertEquals(buttons[i][0] != null, shown(row, R.id.btn_grey));
            if (buttons[i][0] != null) assertEquals(buttons[i][0], text(row, R.id.btn_grey));
            assertEquals(buttons[i][1], text(row, R.id.btn_pink));
            assertTrue(shown(row, R.id.btn_pink));
            assertFalse(shown(row, R.id.btn_middle));
            assertEquals(refund[i], shown(row, R.id.btn_refund));
        }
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

        item(rv, 5, 2).findViewById(R.id.btn_pink).performClick();
        confirm();
        waitUntil(() -> text(item(rv, 5, 2), R.id.btn_pink).equals("评价"));
        item(rv, 5, 0).findViewById(R.id.btn_grey).performClick();
        confirm();
        assertEquals("订单号 ： 2024031510000001", text(item(rv, 4, 0), R.id.tv_ono));

        a.findViewById(R.id.tv_wait_pj).performClick();
        assertEquals("订单号 ： 2024031210000002", text(item(rv, 2, 0), R.id.tv_ono));
        a.findViewById(R.id.tv_all).performClick();
        assertEquals("已取消", text(item(rv, 5, 0), R.id.tv_order_status));
        assertFalse(shown(item(rv, 5, 0), R.id.btn_pink));
    }
}
