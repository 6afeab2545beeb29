/*
 * Robolectric tests for the after-sale forms reached from an order's detail screen: asking a
 * refund, filing the return shipment, and reviewing a product, plus the picture preview. Each test
 * fills a form, picks pictures from a temporary folder, submits, then checks the parameters
 * recorded for that endpoint and reopens the detail to see the new state. The forms upload their
 * pictures before posting, and the stored object is read back to check its bytes. Two tests break
 * the upload on purpose, once through an expired token and once through an unreachable store. Each
 * then checks that the form says so, posts nothing, and posts on the next submit once the cause is
 * undone.
 */
package com.telrizo.saniclean.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.PicPreviewActivity;
import com.telrizo.saniclean.order.refund.RefundApplyActivity;
import com.telrizo.saniclean.order.refund.RefundGoodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AfterSaleTest extends OrderTestBase {

    /**
     * Holds the picked picture files for one test and is emptied after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Three orders in different states: paid and awaiting shipment, received and open for review,
     * and one whose refund the seller accepted and which now awaits a return shipment.
     */
    static final String PAID = "2024031510000001", RECEIVED = "2024030510000003", RETURNING = "2024030110000004";

    /**
     * Sets the field directly, so no key events or IME run.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void aRefundAskedWithAProofPictureShowsOnTheDetailAndCanBeWithdrawn() throws Exception {
        signIn();
        OrderInfoActivity info = open(OrderInfoActivity.class, "ono", PAID);
        View v = screen(info);
        waitUntil(() -> text(v, R.id.tv_status).equals("待发货"));
        v.findViewById(R.id.btn_refund).performClick();
        RefundApplyActivity a = next(RefundApplyActivity.class);
        // List indexes map to sent values: refund type 0 is sent as "1", need-fund index 1 as
        // r_need_rgoods "0", and reason 5 shows on the detail as "未按约定时间发货".
        choose(a, R.id.lt_refund_type, 0);
        choose(a, R.id.lt_need_fund, 1);
        choose(a, R.id.lt_reason, 5);
        type(a, R.id.et_total_price, "399");
        type(a, R.id.et_refund_content, "一直未发货");
        pickPictures(a, tmp.getRoot(), "proof.jpg");
        tap(a, R.id.btn_refund);
        waitUntil(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.lastParams("app/apiv3/order_refund");
        assertEquals("1", sent.get("type"));
        assertEquals("0", sent.get("r_need_rgoods"));
        // The proof key is "img/", eight digits, "/", hex and ".jpg". Reading it back must give
        // the bytes 1, 2, 3.
        assertTrue(sent.get("r_proof"), sent.get("r_proof").matches("img/\\d{8}/[0-9a-f]+\\.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, served(sent.get("r_proof")));

        View again = screen(open(OrderInfoActivity.class, "ono", PAID));
        waitUntil(() -> text(again, R.id.tv_status).equals("退款申请中"));
        assertEquals("未按约定时间发货", text(again, R.id.tv_r_reason));
        // The typed amount "399" is shown back as "￥399.00".
        assertEquals("￥399.00", text(again, R.id.tv_r_goods_price));
        assertEquals("退款申请中，等待卖家处理", text(again, R.id.tv_tuihuo_status));
        assertEquals("撤销退款申请", text(again, R.id.btn_middle));
        // Withdrawing needs the confirm dialog, after which the order returns to awaiting shipment
        // and offers the shipping reminder again.
        again.findViewById(R.id.btn_middle).performClick();
        confirm();
        waitUntil(() -> text(again, R.id.tv_status).equals("待发货"));
        assertEquals("提醒发货", text(again, R.id.btn_pink));
    }

    @Test
    public void theRefundFormNeedsATypeAReasonAndAnAmountWithinThePrice() {
        signIn();
        // totalFee "399.0" sets the ceiling that the amount message quotes as ￥399.00.
        RefundApplyActivity a = open(RefundApplyActivity.class, "ono", PAID, "totalFee", "399.0");
        tap(a, R.id.btn_refund);
        assertEquals("请选择退款类型", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/apiv3/order_refund"));
        // Type index 1 is sent as "0", as the last assertion checks, while index 0 gave "1" in the
        // first test.
        choose(a, R.id.lt_refund_type, 1);
        type(a, R.id.et_total_price, "399");
        tap(a, R.id.btn_refund);
        waitUntil(() -> "请选择退款原因".equals(ShadowToast.getTextOfLatestToast()));
        choose(a, R.id.lt_reason, 0);
        type(a, R.id.et_total_price, "400");
        tap(a, R.id.btn_refund);
        waitUntil(() -> "退款金额不能超过￥399.00".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.lastParams("app/apiv3/order_refund").get("type"));
    }

    @Test
    public void theReturnShipmentNeedsCourierAndNumberAndMovesTheRefundOn() throws Exception {
        signIn();
        OrderInfoActivity info = open(OrderInfoActivity.class, "ono", RETURNING);
        View v = screen(info);
        waitUntil(() -> text(v, R.id.btn_pink).equals("填写退货物流"));
        assertEquals("卖家已同意退款，请填写退货物流单号", text(v, R.id.tv_tuihuo_status));
        v.findViewById(R.id.btn_pink).performClick();
        RefundGoodActivity a = next(RefundGoodActivity.class);
        tap(a, R.id.btn_refund);
        assertEquals("请填写物流公司和物流单号", ShadowToast.getTextOfLatestToast());
        // Courier index 11 reveals the free-text courier field. A courier without a tracking
        // number is still refused with the same toast.
        choose(a, R.id.tv_ex_company, 11);
        assertTrue(shown(screen(a), R.id.et_ex_company));
        type(a, R.id.et_ex_company, "安能物流");
        tap(a, R.id.btn_refund);
        assertEquals("请填写物流公司和物流单号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_exno, "AN20240301");
        pickPictures(a, tmp.getRoot(), "a.jpg", "b.png");
        tap(a, R.id.btn_refund);
        waitUntil(a::isFinishing);
        assertEquals("安能物流", server.lastParams("app/apiv3/add_order_refund_express").get("r_express"));
        // Two pictures are joined with commas into one value, so splitting gives 2 keys, and the
        // second one's bytes are checked.
        String[] proofs = server.lastParams("app/apiv3/add_order_refund_express").get("r_express_proof").split(",");
        assertEquals(2, proofs.length);
        assertArrayEquals(new byte[]{1, 2, 3}, served(proofs[1]));

        View again = screen(open(OrderInfoActivity.class, "ono", RETURNING));
        waitUntil(() -> text(again, R.id.tv_status).equals("待卖家退款"));
        assertEquals("AN20240301", text(again, R.id.tv_r_ex_no));
        assertEquals("等待卖家收货后退款", text(again, R.id.tv_tuihuo_status));
    }

    /**
     * A down and an up 50 ms apart at x, with y 5, so the rating bar treats it as one tap at that
     * horizontal point.
     */
    private static void touch(View star, float x) {
        long t = SystemClock.uptimeMillis();
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void aProductOfAReceivedOrderIsReviewedOnceWithStarsTextAndAPicture() throws Exception {
        signIn();
        View v = screen(open(OrderInfoActivity.class, "ono", RECEIVED));
        item(v.findViewById(R.id.rv_goods), 2, 0).findViewById(R.id.tv_pj).performClick();
        EvaluateActivity a = next(EvaluateActivity.class);
        View shop = a.findViewById(R.id.rb_shop);
        // A tap at 70% of the shop bar's width is expected to give shop_star 4, while pro_star
        // stays 5.
        touch(shop, shop.getWidth() * 0.7f);
        pickPictures(a, tmp.getRoot(), "review.jpg");
        tap(a, R.id.btn_publish);
        // With a picture picked but no text, the review is refused before anything is recorded.
        waitUntil(() -> "请填写评价内容".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_evaluate, "做工很好");
        tap(a, R.id.btn_publish);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.lastParams("app/apiv3/pro_comment");
        assertEquals("3/101/5/4", sent.get("order_id") + "/" + sent.get("pro_id") + "/" + sent.get("pro_star") + "/" + sent.get("shop_star"));
        assertTrue(sent.get("pics"), sent.get("pics").matches("img/\\d{8}/[0-9a-f]+\\.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, served(sent.get("pics")));

        // Submitting the same review again is refused as already reviewed.
        tap(a, R.id.btn_publish);
        waitUntil(() -> "该商品已评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Parallel tables indexed by form number: 0 refund, 1 return shipment, 2 review. An entry's
     * submit button, endpoint and picture key must keep the same position.
     */
    static final int[] SUBMIT = {R.id.btn_refund, R.id.btn_refund, R.id.btn_publish};
    static final String[] SENT = {"app/apiv3/order_refund", "app/apiv3/add_order_refund_express", "app/apiv3/pro_comment"},
            PICS = {"r_proof", "r_express_proof", "pics"};

    /** Picture form i (refund, return shipment, review) filled in, with one picture picked. */
    private Activity form(int i) throws Exception {
        Activity a;
        // Each form is filled just enough to pass its own checks, so the picture upload is the
        // only thing left to fail.
        if (i == 0) {
            a = open(RefundApplyActivity.class, "ono", PAID, "totalFee", "399.0");
            choose(a, R.id.lt_refund_type, 0);
            choose(a, R.id.lt_reason, 5);
            type(a, R.id.et_total_price, "399");
        } else if (i == 1) {
            a = open(RefundGoodActivity.class, "ono", RETURNING);
            choose(a, R.id.tv_ex_company, 0);
            type(a, R.id.et_exno, "SF20240301");
        } else {
            a = open(EvaluateActivity.class, "ono", "3", "proId", "101");
            type(a, R.id.et_evaluate, "做工很好");
        }
        pickPictures(a, tmp.getRoot(), "p" + i + ".jpg");
        return a;
    }

    /** Submits form i, which is refused with the upload hint and sends nothing; then submits it again. */
    private void failsThenSends(Activity a, int i, Runnable mend) {
        // Old toasts are cleared so the wait sees only the toast from this submit.
        ShadowToast.reset();
        tap(a, SUBMIT[i]);
        waitUntil(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog must be closed and nothing posted. The mend step
        // then undoes the cause before the second submit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.lastParams(SENT[i]));
        mend.run();
        tap(a, SUBMIT[i]);
        waitUntil(() -> server.lastParams(SENT[i]) != null);
        String pics = server.lastParams(SENT[i]).get(PICS[i]);
        // The key must match a single object name, with no comma, so no key from the failed
        // attempt is carried along.
        assertTrue(pics, pics.matches("img/\\d{8}/[0-9a-f]+\\.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, served(pics));
    }

    @Test
    public void aPictureFormWhoseUploadTokenIsRefusedSaysSoAndSendsOnTheNextSubmit() throws Exception {
        for (int i = 0; i < 3; i++) {
            signIn();
            Activity a = form(i);
            // An invalid session token makes the upload step fail. Signing in again is the mend.
            UserApi.saveToken(RuntimeEnvironment.getApplication(), "expired");
            failsThenSends(a, i, this::signIn);
        }
    }

    @Test
    public void aPictureTheStoreDoesNotTakeIsNotSentAndTheNextSubmitSendsOnlyItsOwnKey() throws Exception {
        signIn();
        // The original upload configuration is kept so each iteration can restore it as its mend.
        Configuration store = CONFIG.UPLOAD_CONFIG;
        for (int i = 0; i < 3; i++) {
            Activity a = form(i);
            // a store that takes no connection
            CONFIG.UPLOAD_CONFIG = new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:1"})).build();
            failsThenSends(a, i, () -> CONFIG.UPLOAD_CONFIG = store);
        }
    }

    @Test
    public void thePreviewShowsThePicturesAndDeletesTheShownOne() {
        ArrayList<LocalMedia> pics = new ArrayList<>();
        for (String p : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            pics.add(new LocalMedia());
            // LocalMedia's path is set by reflection, giving two pictures, a.jpg and b.jpg.
            ReflectionHelpers.setField(pics.get(pics.size() - 1), "path", p);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PicPreviewActivity.class)
                .putExtra("position", 1).putExtra("previewSelectList", pics);
        PicPreviewActivity a = Robolectric.buildActivity(PicPreviewActivity.class, i).setup().get();
        // Position 1 is the second picture, so the title reads "2/2".
        assertEquals("2/2", text(screen(a), R.id.picture_title));
        a.findViewById(R.id.left_delete).performClick();
        a.findViewById(R.id.left_back).performClick();
        assertTrue(a.isFinishing());
        // Deleting the shown picture (b.jpg) and going back returns a list holding only a.jpg.
        List<?> kept = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("previewSelectList");
        assertEquals(1, kept.size());
        assertEquals("/sdcard/a.jpg", ((LocalMedia) kept.get(0)).getPath());
    }
}
