package com.telrizo.saniclean.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.PicGirdAdapter;
import com.telrizo.saniclean.bean.ThumbViewInfo;
import com.telrizo.saniclean.config.CONFIG;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestsTest extends UserListTestBase {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so the picture files
     * written here never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The order matters: fill sets the first upTo of these, and the empty-field test pairs index i
     * with the i-th hint, so FIELDS, the values in fill and the hints must stay aligned.
     */
    private static final int[] FIELDS = {R.id.et_title, R.id.et_contract, R.id.et_phone, R.id.et_company, R.id.et_content};

    /**
     * With upTo 0 nothing is set, and 5 fills the whole form; a value above 5 would run past
     * FIELDS and throw.
     */
    private static void fill(Activity a, String title, int upTo) {
        String[] values = {title, "赵六", "13900000000", "赵六五金", "陶瓷洗手盆50个"};
        for (int i = 0; i < upTo; i++) ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
    }

    /** The stand-in with 14 purchase requests of the first user: two pages. */
    private void fourteenBuys() {
        // Adds twelve copies of the seed's second request with ids 3 to 14. The list's first page
        // then shows 12 rows and the second page brings the total to 14.
        JsonObject seed = seed();
        for (int id = 3; id <= 14; id++) {
            JsonObject b = seed.getAsJsonArray("buys").get(1).getAsJsonObject().deepCopy();
            b.addProperty("id", id);
            b.addProperty("addtime", "2024-01-01 00:00:00");
            seed.getAsJsonArray("buys").add(b);
        }
        restartServer(seed);
    }

    @Test
    public void purchaseRequestsPageAndAFinishedOneStaysFinishedOnTheServer() {
        fourteenBuys();
        signIn("13800000001");
        RequireListActivity a = open(RequireListActivity.class);
        // The wait is for exactly 12 data rows, which is the first page only.
        View first = row(a, 12, 0);
        assertEquals("展示中", text(first, R.id.tv_status));
        // Marking the request finished gets its reply later, so the new status is awaited rather
        // than asserted at once.
        first.findViewById(R.id.tv_set).performClick();
        waitUntil(() -> text(row(a, 12, 0), R.id.tv_status).equals("已完成"));
        // Row 11 is the last row of the first page; bringing it into view comes before the wait
        // for 14 rows, whose row 13 is the last copy.
        row(a, 12, 11);
        assertEquals("求购淋浴花洒", text(row(a, 14, 13), R.id.tv_title));

        waitUntil(() -> server.lastParams("app/apiv3/my_buy_over") != null);
        // A newly opened screen loads from the server again, so this status and the hidden tv_set
        // show the change was stored there, not only on the first screen.
        View again = row(open(RequireListActivity.class), 12, 0);
        assertEquals("已完成", text(again, R.id.tv_status));
        assertEquals(View.GONE, again.findViewById(R.id.tv_set).getVisibility());
    }

    @Test
    public void aRefusedRefreshOrLoadMoreEndsAndTheNextOneLoadsTheSamePage() {
        fourteenBuys();
        UserApi.saveToken(RuntimeEnvironment.getApplication(), "expired");
        RequireListActivity a = open(RequireListActivity.class);
        waitUntil(() -> !UserApi.isLogin(a));
        signIn("13800000001");
        // A 600 px downward drag is a pull to refresh; after signing in again it must load page
        // one, which is 12 rows.
        drag(a.findViewById(R.id.ptv), 600);
        row(a, 12, 0);
        // Expiring the token just before row 11 scrolls in makes the load-more request fail.
        // Signing in again must then still give 12 rows, and the next load brings 14, so the
        // refused page is loaded rather than skipped.
        UserApi.saveToken(a, "expired");
        row(a, 12, 11);
        waitUntil(() -> !UserApi.isLogin(a));
        signIn("13800000001");
        row(a, 12, 0);
        row(a, 12, 11);
        assertEquals("求购淋浴花洒", text(row(a, 14, 13), R.id.tv_title));
    }

    /** Picks a .jpg and a .png through the form's picker. */
    private void pickTwoPictures(PublishActivity publish) throws Exception {
        ((GridView) publish.findViewById(R.id.gv_pic)).getChildAt(0).performClick();
        // The picker is only started, not run; the test takes its intent and answers it itself.
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The two files get different bytes, three and two, so the list test can tell which served
        // picture is which by its extension.
        File sink = tmp.newFile("sink.jpg"), tap = tmp.newFile("tap.png");
        Files.write(sink.toPath(), new byte[]{1, 2, 3});
        Files.write(tap.toPath(), new byte[]{4, 5});
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(sink.getPath(), tap.getPath()));
        // The two paths come back under selectItems with RESULT_OK, as from the picker.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    /** Submits the form, waits for it to close and returns what was sent: the two pictures' keys in pics. */
    private Map<String, String> submitted(PublishActivity publish) {
        publish.findViewById(R.id.lt_right).performClick();
        // On success the form closes itself, so finishing marks the end of the submit.
        waitUntil(publish::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The progress dialog must also be gone, not just the form finishing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> sent = server.lastParams("app/apiv3/my_buy_add");
        // Exactly two comma-separated keys of the form img/8 digits/hex name.jpg or .png must be
        // sent, e.g. img/12345678/ab12.jpg,img/12345678/cd34.png; the message is the sent value,
        // so a failure shows it.
        assertTrue(sent.get("pics"), sent.get("pics").matches("img/\\d{8}/[0-9a-f]+\\.(jpg|png),img/\\d{8}/[0-9a-f]+\\.(jpg|png)"));
        return sent;
    }

    /** Submits the form; each picture's token or upload fails, the form stays and nothing is sent. */
    private void submitFails(PublishActivity publish) {
        // Counting from the toasts shown before the click, the wait is for two more, one per
        // picture, and the latest must be the retry message.
        int before = ShadowToast.shownToastCount();
        publish.findViewById(R.id.lt_right).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == before + 2);
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No my_buy_add call was recorded, so the failed uploads stopped the submit before the
        // form was sent.
        assertNull(server.lastParams("app/apiv3/my_buy_add"));
    }

    @Test
    public void aRefusedTokenOrAFailedUploadEndsTheSubmitAndTheNextSendsItsOwnKeys() throws Exception {
        signIn("13800000001");
        Intent purchase = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("TYPE", PublishActivity.PUBLISH_REQUIRE);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, purchase).setup().get();
        fill(publish, "求购不锈钢水槽", 5);
        pickTwoPictures(publish);
        // With the expired token the request for an upload token fails, which is the first
        // failure.
        UserApi.saveToken(publish, "expired");
        submitFails(publish);
        signIn("13800000001");
        // After signing in again the token succeeds, but nothing listens on port 1, so the upload
        // itself fails, which is the second failure.
        CONFIG.UPLOAD_CONFIG = new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:1"})).build();
        submitFails(publish);
        CONFIG.UPLOAD_CONFIG = new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:" + server.port()})).build();
        // Each submit uploads again, so these keys come from the third attempt; splitting on the
        // comma gives both of them.
        for (String key : submitted(publish).get("pics").split(",")) served(key);
    }

    @Test
    public void aSubmitThatCannotReachTheServerClosesItsDialog() {
        signIn("13800000001");
        PublishActivity publish = open(PublishActivity.class);
        fill(publish, "外发加工", 5);
        // With BASE_URL on port 1 the submit cannot connect; the dialog must still close and the
        // form must stay open for another try.
        CONFIG.BASE_URL = "http://127.0.0.1:1/";
        publish.findViewById(R.id.lt_right).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void publishingAPurchaseUploadsThePictureAndTheListShowsTheRequest() throws Exception {
        signIn("13800000001");
        RequireListActivity list = open(RequireListActivity.class);
        // Waiting for the seed's two requests first means the later wait for three rows can only
        // be met by the new one.
        row(list, 2, 0);
        list.findViewById(R.id.lt_right).performClick();
        // The list's launch intent is captured and the form is built from it, so the TYPE the list
        // sends is the one the form runs with.
        ShadowActivity.IntentForResult toPublish = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PublishActivity.PUBLISH_REQUIRE, toPublish.intent.getIntExtra("TYPE", 0));
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, toPublish.intent).setup().get();

        fill(publish, "求购不锈钢水槽", 5);
        pickTwoPictures(publish);

        Map<String, String> sent = submitted(publish);

        // Passes the form's result code back to the list, as happens when it returns; the list
        // must then show three rows with the new one first.
        shadowOf(list).receiveResult(toPublish.intent, shadowOf(publish).getResultCode(), null);
        waitUntil(() -> text(row(list, 3, 0), R.id.tv_title).equals("求购不锈钢水槽"));
        assertEquals("审核中", text(row(list, 3, 0), R.id.tv_status));
        // the row's pictures: the submitted keys on the stand-in, serving the bytes picked
        Map<String, String> served = new HashMap<>();
        // For each picture in the new row's grid, its URL without CONFIG.IMAGE_URL must be one of
        // the sent keys, and its bytes are read back from that URL.
        for (ThumbViewInfo p : ((PicGirdAdapter) ((GridView) row(list, 3, 0).findViewById(R.id.gv_pic)).getAdapter()).list) {
            assertTrue(sent.get("pics").contains(p.getUrl().replace(CONFIG.IMAGE_URL, "")));
            try (InputStream in = new URL(p.getUrl()).openStream()) {
                // The last three characters of the URL are the extension, so the map ends up as
                // jpg and png, each with the bytes pickTwoPictures wrote.
                served.put(p.getUrl().substring(p.getUrl().length() - 3), Arrays.toString(in.readAllBytes()));
            }
        }
        assertEquals(Map.of("jpg", "[1, 2, 3]", "png", "[4, 5]"), served);
    }

    @Test
    public void machiningPublishedFromTheWebOpensTheMachiningList() {
        signIn("13800000001");
        // The URL extra set to true marks the form as opened from the web; after the submit the
        // test expects MakeListActivity to start next.
        Intent fromWeb = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("TYPE", PublishActivity.PUBLISH_MAKE).putExtra("URL", true);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, fromWeb).setup().get();
        fill(publish, "外发加工铜龙头抛光", 5);
        publish.findViewById(R.id.lt_right).performClick();
        MakeListActivity makes = next(MakeListActivity.class);
        // No pictures were picked, so the sent parameters carry no pics at all.
        assertNull(server.lastParams("app/apiv3/my_make_add").get("pics"));
        assertEquals("外发加工铜龙头抛光", text(row(makes, 2, 0), R.id.tv_title));

        // Finishes the second row, then reopens the list so its status is read back from the
        // server.
        row(makes, 2, 1).findViewById(R.id.tv_set).performClick();
        waitUntil(() -> server.lastParams("app/apiv3/my_make_over") != null);
        assertEquals("已完成", text(row(open(MakeListActivity.class), 2, 1), R.id.tv_status));
    }

    @Test
    public void theFormNamesTheFirstEmptyFieldAndSendsNothing() {
        signIn("13800000001");
        PublishActivity publish = open(PublishActivity.class);
        // Hints are in FIELDS order; round i fills i fields, so field i is the first empty one and
        // its hint must be the toast.
        String[] hints = {"请输入标题", "请输入联系人", "请输入联系电话", "请输入公司名称", "请输入需求描述"};
        for (int i = 0; i < hints.length; i++) {
            fill(publish, "求购", i);
            publish.findViewById(R.id.lt_right).performClick();
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
        }
        assertNull(server.lastParams("app/apiv3/my_make_add"));
    }
}
