package com.telrizo.saniclean.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.contract.TradeContractActivity;
import com.telrizo.saniclean.order.express.ExpressInfoActivity;
import com.telrizo.saniclean.order.refund.RefundApplyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class OrderInfoTest extends OrderTestBase {

    static final String SHIPPED = "2024031210000002";

    @Test
    public void aShippedOrderShowsItsDetailCountsDownAndConfirmingReceiptReloadsIt() {
        JsonObject seed = seed();
        seed.getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("fhtimestamp", System.currentTimeMillis() / 1000 - 86400);
        restartServer(seed);
        signIn();
        OrderInfoActivity a = open(OrderInfoActivity.class, "ono", SHIPPED);
        View v = a.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tv_status).equals("待收货"));
        assertEquals("张三", text(v, R.id.tv_buyer_name));
        assertEquals("广东省广州市天河区体育西路100号", text(v, R.id.tv_buyer_adr));
        assertEquals("智能马桶盖", text(item(a.findViewById(R.id.rv_goods), 1, 0), R.id.tv_name));
        assertEquals("¥1299.00", text(v, R.id.tv_total_price));
        assertEquals(SHOP, text(v, R.id.tv_shopname));
        waitUntil(() -> text(v, R.id.tv_express_info).equals("【广州市】快件已到达天河营业部"));
        pass(Duration.ofSeconds(2));
        assertTrue(text(v, R.id.tv_time_picker), text(v, R.id.tv_time_picker).matches("剩余收货时间13天23时59分5\\d秒逾期系统自动收货"));
        assertEquals("确认收货", text(v, R.id.btn_pink));
        assertFalse(shown(v, R.id.btn_grey));
        assertTrue(shown(v, R.id.btn_refund));

        v.findViewById(R.id.tv_copy).performClick();
        assertEquals(SHIPPED, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        v.findViewById(R.id.lt_trade_contract).performClick();
        assertTrue(text(next(TradeContractActivity.class).getWindow().getDecorView(), R.id.tv_contract).startsWith("交易方式：担保交易"));
        v.findViewById(R.id.btn_refund).performClick();
        assertEquals("1299.0", next(RefundApplyActivity.class).getIntent().getStringExtra("totalFee"));

        v.findViewById(R.id.btn_pink).performClick();
        confirm();
        waitUntil(() -> text(v, R.id.tv_status).equals("待评价"));
        StringBuilder shownSince = new StringBuilder();
        ((TextView) v.findViewById(R.id.tv_time_picker)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(android.text.Editable e) { shownSince.append(e).append('|'); }
        });
        pass(Duration.ofSeconds(3));
        assertTrue(shownSince.toString(), shownSince.toString().startsWith("剩余退款退货时间6天23时59分"));
        assertFalse(shownSince.toString(), shownSince.toString().contains("剩余收货时间"));
        assertFalse(shown(v, R.id.btn_pink));
        assertTrue(shown(item(a.findViewById(R.id.rv_goods), 1, 0), R.id.tv_pj));
    }

    @Test
    public void theDeliveryScreenListsTheTracesNewestFirst() {
        signIn();
        OrderInfoActivity info = open(OrderInfoActivity.class, "ono", SHIPPED);
        waitUntil(() -> shown(info.getWindow().getDecorView(), R.id.lt_express));
        info.findViewById(R.id.lt_express).performClick();
        ExpressInfoActivity a = next(ExpressInfoActivity.class);
        View v = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertEquals("【广州市】卖家已发货", text(item(rv, 2, 1), R.id.tv_content));
        assertEquals("顺丰速运", text(v, R.id.tv_express_company));
        assertEquals("SF1234567890", text(v, R.id.tv_express_no));
        assertEquals("2024-03-14 08:30:00", text(item(rv, 2, 0), R.id.tv_date));
        assertEquals(R.drawable.ic_ex_now, shadowOf(((ImageView) item(rv, 2, 0).findViewById(R.id.img_ex_point)).getDrawable()).getCreatedFromResId());
    }
}
