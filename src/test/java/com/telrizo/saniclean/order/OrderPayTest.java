package com.telrizo.saniclean.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.order.pay.PaySuccessActivity;
import com.telrizo.saniclean.order.pay.wxpay.WxPay;
import com.telrizo.saniclean.user.adr.MyAdrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class OrderPayTest extends OrderTestBase {

    static final String UNPAID = "2024032010000005";

    @Test
    public void theConfirmationTakesAPickedAddressAndAnInvoiceAndPlacesTheOrderAtTierPrices() {
        signIn();
        bridge().buyNow(goods(101, 3, "不锈钢厨房水槽", 120, "399,379,359", "1,10,50"));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        View v = confirm.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tv_name).equals("收货人：张三"));
        assertEquals("广东省广州市天河区体育西路100号", text(v, R.id.tv_adr));
        ((EditText) item(confirm.findViewById(R.id.recycler), 2, 1).findViewById(R.id.tv_num)).setText("12");
        assertEquals("共12件商品", confirm.tv_amount.getText().toString());
        assertEquals("¥4548.00", text(v, R.id.tv_total_price));

        confirm.findViewById(R.id.lt_adr).performClick();
        MyAdrActivity book = next(MyAdrActivity.class);
        item(book.findViewById(R.id.recycler_view), 2, 1).performClick();
        shadowOf(confirm).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("浙江省杭州市西湖区文三路8号", text(v, R.id.tv_adr));
        assertEquals(View.GONE, v.findViewById(R.id.tv_default).getVisibility());

        confirm.findViewById(R.id.lt_invoice).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        invoice.findViewById(R.id.lt_notice).performClick();
        InvoiceNoticeActivity notice = next(InvoiceNoticeActivity.class);
        assertEquals("发票须知", text(notice.getWindow().getDecorView(), R.id.tv_title));
        notice.findViewById(R.id.btn_close).performClick();
        assertTrue(notice.isFinishing());
        invoice.findViewById(R.id.btn_personal).performClick();
        invoice.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("个人", text(v, R.id.tv_invoice_type));
        ((EditText) confirm.findViewById(R.id.et_tips)).setText("工作日送货");
        confirm.findViewById(R.id.btn_commit).performClick();

        PayActivity pay = next(PayActivity.class);
        assertEquals("¥4548.00", text(pay.getWindow().getDecorView(), R.id.tv_total));
        Map<String, String> sent = server.lastParams("app/apiv3/add_order");
        assertTrue(sent.get("invoice"), sent.get("invoice").contains("\"invoice_type\":1"));
        assertEquals("工作日送货", sent.get("other"));
        String ono = text(pay.getWindow().getDecorView(), R.id.tv_no);
        View info = open(OrderInfoActivity.class, "ono", ono).getWindow().getDecorView();
        waitUntil(() -> text(info, R.id.tv_good_price).equals("¥4548.00"));
        assertEquals("待付款", text(info, R.id.tv_status));
        assertEquals("浙江省杭州市西湖区文三路8号", text(info, R.id.tv_buyer_adr));
    }

    @Test
    public void withoutWeChatThePaymentFailsAndSaysSoAndTheOrderStaysUnpaid() {
        signIn();
        PayActivity.launch(Robolectric.setupActivity(android.app.Activity.class), UNPAID, 398);
        PayActivity pay = next(PayActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> "未安装微信，无法使用微信支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UNPAID, server.lastParams("app/apiv3/weixin_pay").get("ono"));
        View info = open(OrderInfoActivity.class, "ono", UNPAID).getWindow().getDecorView();
        waitUntil(() -> text(info, R.id.tv_status).equals("待付款"));
    }

    @Test
    public void aPaymentWeChatReportsDoneOpensTheSuccessScreenWhoseButtonsLeadOn() {
        signIn();
        WxPay.setSenderForTest((activity, req) -> req.prepayId.startsWith("wx") ? null : "bad prepay");
        try {
            PayActivity.launch(Robolectric.setupActivity(android.app.Activity.class), UNPAID, 398);
            PayActivity pay = next(PayActivity.class);
            pay.findViewById(R.id.btn_pay).performClick();
            waitUntil(() -> server.lastParams("app/apiv3/weixin_pay") != null);
            pass(java.time.Duration.ofSeconds(1));
            WxPay.onPayResult(0, null);
            PaySuccessActivity done = next(PaySuccessActivity.class);
            assertTrue(pay.isFinishing());
            View v = done.getWindow().getDecorView();
            assertEquals("支付金额：¥398.00", text(v, R.id.tv_price));
            waitUntil(() -> text(v, R.id.tv_shop).equals(SHOP));
            assertEquals("陶瓷洗手盆", text(item(done.findViewById(R.id.rv_goods), 1, 0), R.id.tv_name));
            done.findViewById(R.id.btn_check_order).performClick();
            assertEquals(UNPAID, next(OrderInfoActivity.class).getIntent().getStringExtra("ono"));
            Robolectric.buildActivity(PaySuccessActivity.class, done.getIntent()).setup().get()
                    .findViewById(R.id.btn_back_home).performClick();
            next(HomeActivity.class);
        } finally {
            WxPay.setSenderForTest(null);
        }
    }
}
