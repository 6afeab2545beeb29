/*
 * Covers the domestic dealer screens (home, keyword and city search, paged detail, city picker)
 * and the abroad ones (list, region or country picker, detail) end to end against the test server.
 * Helpers sign in with a membership flag, simulate a GPS fix, and read screens back by walking the
 * view tree for texts with a given id, counting adapter rows, and popping the next started intent.
 * They also synthesise an Enter key or an upward drag to trigger a search or a load-more. until
 * interleaves clock time with each check so layout and network replies can settle, and a reset
 * before each test gives it its own EventBus default instance.
 */
package com.telrizo.saniclean.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.agency.outside.AgencyOutListActivity;
import com.telrizo.saniclean.agency.outside.AgencyOutsideInfoActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.ttim.TChatActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Dealers at home (home, search, detail, city picker) and abroad (list, country picker, detail). */
public class DealerTest extends AppTestBase {

    /**
     * Dealer names as the home and search lists show them for a fix at 23.13, 113.27, nearest
     * first. The search test expects the first two of them for city 1601.
     */
    static final List<String> NEAREST = Arrays.asList("越秀净源洁具", "广州洁美卫浴", "佛山陶都卫浴城", "深圳鹏城洁具",
            "杭州西湖洁具", "上海浦江卫浴", "北京京华卫浴");

    final Context app = RuntimeEnvironment.getApplication();

    /** Screens of earlier tests stay registered on the shared EventBus: each test gets its own. */
    @Before
    public void freshEventBus() {
        // Nulling the static default makes the next EventBus.getDefault() build a new bus, so
        // subscribers left behind by screens of earlier tests never receive this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    void signIn(int vip) {
        // Logs the seeded account in on the server and stores its token. vip 1 makes a member and
        // 0 a non-member, which decides whether dealer taps, searches and contact details go
        // through.
        UserApi.saveToken(app, logInOnServer("13800000001", "123456"));
        UserApi.setVipStatus(app, vip);
    }

    /** The device's last known position. */
    void at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The time is set to now so the fix counts as current; the shadow then reports it as the
        // last known GPS position.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Runs the looper, frames included, until the condition holds. */
    void until(BooleanSupplier c) {
        // Each poll first advances 20 ms of clock, so frame callbacks and delayed tasks run
        // between checks, not only tasks already queued.
        waitUntil(() -> {
            pass(Duration.ofMillis(20));
            return c.getAsBoolean();
        });
    }

    /** The texts of the views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Depth-first, a view before its children, so the order matches the layout. Only TextViews
        // with the id count; recycler rows not laid out are not children, so they are absent.
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    static List<String> texts(Activity a, int id) {
        return texts(a.getWindow().getDecorView(), id);
    }

    /** An activity to start screens from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Types into the box and presses Enter. */
    static void search(Activity a, String keyword) {
        EditText box = a.findViewById(R.id.et_keyword);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Pulls the list up past its end, as for more. */
    static void pullUp(Activity a) {
        View layout = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts at 80% of the height and moves up 40 px every 10 ms for ten steps, 400
        // px in all, then releases at 110 ms. With the list already at its end, this pulls past
        // the bottom.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The number of rows the screen's list holds. */
    static int count(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // A list with no adapter yet counts as zero rows rather than failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A tap on a view bound by ButterKnife, which takes the next tap once the looper ran. */
    void tap(View v) {
        v.performClick();
        pass(Duration.ofMillis(1));
    }

    /** The row of a list that holds this view. */
    static View row(View inRow) {
        View v = inRow;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static RecyclerView rows(View inRow) {
        return (RecyclerView) row(inRow).getParent();
    }

    /** The view with this id showing this text. */
    static View cell(Activity a, int id, String text) {
        return find(a.getWindow().getDecorView(), id, text);
    }

    static View find(View root, int id, String text) {
        // Every view carrying the id is cast to TextView; the first match in layout order is
        // returned, or null if there is none.
        if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The next activity started, not brought up. */
    Intent started() {
        // Pops the application's queue of started activities, so each call consumes one intent and
        // returns null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void assertStarted(Class<?> cls, String extra, String value) {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // A null extra name checks only the target screen.
        if (extra != null) assertEquals(value, i.getStringExtra(extra));
    }

    /** The dealer home's rows, the nested dealer list scrolled into view. */
    List<String> homeDealers(AgencyHomeActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The home list has three rows, with the nested dealer list in the last. Scrolling to
        // position 2 and passing 50 ms lays that row out, so its titles are in the view tree.
        until(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        pass(Duration.ofMillis(50));
        return texts(a, R.id.tv_title);
    }

    @Test
    public void dealerHomeShowsTheNearestDealersForOneFixAndLeadsOn() {
        signIn(1);
        at(23.13, 113.27);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Reaches the dealer home the way a user does, through the discover tab.
        home.findViewById(R.id.tab_discover).performClick();
        home.findViewById(R.id.lt_agent).performClick();
        AgencyHomeActivity a = next(AgencyHomeActivity.class);
        until(() -> a.findViewById(R.id.lt_recommend) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lt_banner).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lt_recommend).getVisibility());
        assertEquals(NEAREST, homeDealers(a));
        // The nearest dealer is 0.58 km from the fix, and the fix must be sent to the server as
        // given.
        assertEquals("距离0.58公里", texts(a, R.id.tv_distance).get(0));
        Map<String, String> sent = server.lastParams("app/apiv3/dealerIndex");
        assertEquals("23.13", sent.get("lat"));
        assertEquals("113.27", sent.get("lng"));
        // The fix is also saved as strings in preferences, the same keys the search test fills by
        // hand.
        assertEquals("23.13", SPUtil.get(app, "latitude", ""));
        assertEquals("113.27", SPUtil.get(app, "longitude", ""));

        // pull to refresh asks again and shows what the server now holds
        JsonObject seed = seed();
        // Renaming the first seeded dealer and moving it exactly onto the fix makes the refreshed
        // result unmistakable: it must come first, at 0.0 km.
        JsonObject near = seed.getAsJsonArray("dealers").get(0).getAsJsonObject();
        near.addProperty("nickname", "天河新店");
        near.addProperty("latitude", "23.13");
        near.addProperty("longitude", "113.27");
        restartServer(seed);
        signIn(1);
        SwipeRefreshLayout refresh = a.findViewById(R.id.home_refresh);
        // Triggers the refresh by calling the listener held in the layout's private field, without
        // a gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Waits for both the new first row and the end of the spinner, so the distance read next
        // belongs to the refreshed data.
        until(() -> texts(a, R.id.tv_title).get(0).equals("天河新店") && !refresh.isRefreshing());
        assertEquals("距离0.0公里", texts(a, R.id.tv_distance).get(0));

        // Tapping the second dealer row must open detail with id 2.
        rows(a.findViewById(R.id.tv_distance)).getChildAt(1).performClick();
        assertStarted(AgencyInfoActivity.class, "id", "2");
        // Searching from home must start the list screen with the keyword as an extra, rather than
        // filter in place.
        search(a, "洁美");
        Intent list = started();
        assertEquals(AgencyListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("洁美", list.getStringExtra("keyword"));
        a.findViewById(R.id.tv_city).performClick();
        assertStarted(CityActivity.class, null, null);
    }

    @Test
    public void aNonMemberIsStoppedAtTheMembershipCheck() {
        signIn(0);
        at(23.13, 113.27);
        AgencyHomeActivity a = Robolectric.buildActivity(AgencyHomeActivity.class).setup().get();
        homeDealers(a);
        // For a non-member, a dealer tap shows the membership dialog instead of opening detail,
        // and a search starts nothing.
        rows(a.findViewById(R.id.tv_distance)).getChildAt(0).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("成为会员", ((TextView) tip.findViewById(R.id.btn_agree)).getText().toString());
        search(a, "洁美");
        assertNull(started());
    }

    @Test
    public void withoutAKnownPositionTheHomeStillLoadsWithoutDistances() {
        signIn(1);
        AgencyHomeActivity a = Robolectric.buildActivity(AgencyHomeActivity.class).setup().get();
        // Without a fix, all seven dealers still load, and the distance text is empty.
        assertEquals(7, homeDealers(a).size());
        assertEquals("", texts(a, R.id.tv_distance).get(0));
    }

    @Test
    public void signedOutTheDealerHomeOpensTheLogin() {
        at(23.13, 113.27);
        Robolectric.buildActivity(AgencyHomeActivity.class).setup();
        // Opened while signed out, the dealer home must start the log-in screen once the looper
        // has run.
        pass(Duration.ofMillis(50));
        assertStarted(LoginActivity.class, null, null);
    }

    @Test
    public void dealerSearchListsByCityAndKeywordNearestFirst() {
        signIn(1);
        // The list reads the stored coordinates rather than a live fix, so they are put in
        // preferences directly.
        SPUtil.put(app, "latitude", "23.13");
        SPUtil.put(app, "longitude", "113.27");
        // An empty keyword with city 1601 must list the two nearest dealers, and the city id must
        // reach the server.
        AgencyListActivity.lanuch(host(), "", "1601", "广州市");
        AgencyListActivity a = next(AgencyListActivity.class);
        until(() -> texts(a, R.id.tv_title).size() == 2);
        assertEquals(NEAREST.subList(0, 2), texts(a, R.id.tv_title));
        assertEquals("1601", server.lastParams("app/apiv3/searchDealer").get("cityId"));
        search(a, "洁美");
        until(() -> texts(a, R.id.tv_title).equals(Arrays.asList("广州洁美卫浴")));
        rows(a.findViewById(R.id.tv_title)).getChildAt(0).performClick();
        assertStarted(AgencyInfoActivity.class, "id", "1");
    }

    @Test
    public void aNewSearchStartsAgainFromPageOne() {
        JsonObject seed = seed();
        // Seven copies of the first dealer, with ids 20 to 26, bring the seven seeded dealers to
        // 14. The first page holds 10, and the pull must add the other 4 as page 2.
        for (int i = 0; i < 7; i++) {
            JsonObject d = seed.getAsJsonArray("dealers").get(0).getAsJsonObject().deepCopy();
            d.addProperty("id", 20 + i);
            seed.getAsJsonArray("dealers").add(d);
        }
        restartServer(seed);
        signIn(1);
        AgencyListActivity.lanuch(host(), "", null, "");
        AgencyListActivity a = next(AgencyListActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end puts the last row in view, so the upward drag counts as a
        // load-more.
        list.scrollBy(0, 100000);
        pullUp(a);
        until(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("2", server.lastParams("app/apiv3/searchDealer").get("page"));
        // A new keyword must replace the list with its one match and send page 1 instead of
        // continuing from page 2.
        search(a, "北京");
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", server.lastParams("app/apiv3/searchDealer").get("page"));
    }

    @Test
    public void aCityPickedAfterVisitingADealerReachesTheList() {
        signIn(1);
        AgencyListActivity.lanuch(host(), "", null, "");
        // Built through a controller from the started intent so the test can pause and resume it.
        ActivityController<AgencyListActivity> c = Robolectric.buildActivity(AgencyListActivity.class, started()).setup();
        AgencyListActivity a = c.get();
        until(() -> count(a) == 7);
        rows(a.findViewById(R.id.tv_title)).getChildAt(0).performClick();
        assertStarted(AgencyInfoActivity.class, null, null);
        // Pausing and resuming, as when coming back from detail, must not stop the picked city
        // from reaching the list.
        c.pause().resume();
        a.findViewById(R.id.tv_city).performClick();
        CityActivity city = next(CityActivity.class);
        until(() -> texts(city, R.id.tv_city).contains("佛山市"));
        // Picking a city must close the picker and reload the list with that city's id, 1607, and
        // show its name in the header.
        cell(city, R.id.tv_city, "佛山市").performClick();
        assertTrue(city.isFinishing());
        until(() -> texts(a, R.id.tv_title).equals(Arrays.asList("佛山陶都卫浴城")));
        assertEquals("佛山市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("1607", server.lastParams("app/apiv3/searchDealer").get("cityId"));
    }

    @Test
    public void pickerSearchesScrollToTheMatchingGroup() {
        signIn(1);
        // Both pickers get the same check: a search scrolls to the matching group at the end of
        // the list, and an empty search scrolls back to the top.
        for (Class<? extends Activity> picker : Arrays.asList(CityActivity.class, CountryActivity.class)) {
            Activity a = Robolectric.buildActivity(picker).setup().get();
            RecyclerView list = a.findViewById(R.id.recycler_view);
            until(() -> list.getChildCount() > 0);
            LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
            int last = list.getAdapter().getItemCount() - 1;
            // The list must start longer than the screen, so the later scroll to its end is a real
            // change.
            assertTrue(lm.findLastCompletelyVisibleItemPosition() < last);
            EditText box = a.findViewById(R.id.et_keyword);
            box.setText(picker == CityActivity.class ? "北京" : "南非");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            until(() -> lm.findLastCompletelyVisibleItemPosition() == last);
            box.setText("");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            until(() -> lm.findFirstCompletelyVisibleItemPosition() == 0);
        }
    }

    /** Signs in and opens the first dealer's detail, whose QR code is a picture of the app's. */
    private AgencyInfoActivity dealerWithQrCode() {
        JsonObject seed = seed();
        seed.getAsJsonArray("dealers").get(0).getAsJsonObject()
                .addProperty("wechat_qr_code", "android.resource://com.telrizo.saniclean/" + R.drawable.ic_share);
        restartServer(seed);
        signIn(1);
        AgencyInfoActivity.lanuch(host(), "1");
        return next(AgencyInfoActivity.class);
    }

    @Test
    public void dealerDetailShowsHeaderAndPagedProductsAndItsActions() {
        AgencyInfoActivity a = dealerWithQrCode();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> texts(a, R.id.tv_phone).contains("020-81230001"));
        assertEquals("广州洁美卫浴", texts(a, R.id.tv_title).get(0));
        assertEquals("广州市天河区天河路100号", texts(a, R.id.tv_adr).get(0));
        // One header row plus nine products on the first page; the pull must add two more, 12 rows
        // in all, requested as page 2.
        assertEquals(1 + 9, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        pullUp(a);
        until(() -> list.getAdapter().getItemCount() == 1 + 11);
        // Scrolling to the last row binds it so its price cell exists; tapping that row must open
        // the web screen on product 11.
        list.scrollToPosition(11);
        assertEquals("2", server.lastParams("app/apiv3/getDealerInfo").get("page"));
        until(() -> cell(a, R.id.tv_price, "¥1400起") != null);
        row(cell(a, R.id.tv_price, "¥1400起")).performClick();
        assertTrue(started().getStringExtra("URL").contains("shop_pro?id=11&"));

        // The phone action dials the dealer's number; the actions go through tap so each is
        // accepted after the one before.
        tap(a.findViewById(R.id.lt_mobile));
        assertEquals("tel:020-81230001", started().getDataString());
        tap(a.findViewById(R.id.lt_position));
        Dialog map = ShadowDialog.getLatestDialog();
        // The map dialog must hide one option, while the other opens a navigation link with
        // longitude first: 113.3245, then 23.1064.
        assertEquals(View.GONE, map.findViewById(R.id.tv_baidu).getVisibility());
        map.findViewById(R.id.tv_gaode).performClick();
        assertTrue(started().getDataString().startsWith("https://uri.amap.com/navigation?to=113.3245,23.1064,"));
        tap(a.findViewById(R.id.lt_ask));
        assertStarted(TChatActivity.class, null, null);
        a.findViewById(R.id.lt_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_wx).performClick();
        // The share goes through a chooser, so the send intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("shop_index?id=1"));

        // The QR image sits in the header, so the list goes back to the top before it is looked
        // up. Saving must toast success and broadcast a media scan for a non-empty file.
        list.scrollToPosition(0);
        until(() -> a.findViewById(R.id.img_qrcode) != null);
        a.findViewById(R.id.img_qrcode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void theDealerHomeShowsBannersAndRecommendationsThatARefreshBrings() {
        JsonObject seed = seed();
        seed.add("dealer_adsense", new JsonArray());
        seed.add("dealer_recommend", new JsonArray());
        restartServer(seed);
        signIn(1);
        AgencyHomeActivity a = Robolectric.buildActivity(AgencyHomeActivity.class).setup().get();
        until(() -> a.findViewById(R.id.lt_recommend) != null);
        assertEquals(View.GONE, a.findViewById(R.id.lt_banner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lt_recommend).getVisibility());
        restartServer(seed());
        signIn(1);
        SwipeRefreshLayout refresh = a.findViewById(R.id.home_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        until(() -> a.findViewById(R.id.lt_banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lt_recommend).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_title_hot).getVisibility());
    }

    @Test
    public void theDealerDetailTakesNoTapBeforeItHasLoaded() {
        signIn(1);
        // With the server stopped, detail never loads, and taps on phone, map and chat must start
        // nothing.
        server.stop();
        AgencyInfoActivity.lanuch(host(), "1");
        AgencyInfoActivity a = next(AgencyInfoActivity.class);
        pass(Duration.ofMillis(100));
        for (int id : new int[]{R.id.lt_mobile, R.id.lt_position, R.id.lt_ask}) tap(a.findViewById(id));
        assertNull(started());
    }

    /** Load-more fails while the server is down, then the next pull asks for page 2 again. */
    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        signIn(1);
        AgencyListActivity.lanuch(host(), "", null, "");
        failPageTwo(next(AgencyListActivity.class), "app/apiv3/searchDealer");
        failPageTwo(Robolectric.buildActivity(AgencyOutListActivity.class).setup().get(), "app/apiv3/getForeignTrade");
        AgencyInfoActivity.lanuch(host(), "1");
        failPageTwo(next(AgencyInfoActivity.class), "app/apiv3/getDealerInfo");
    }

    void failPageTwo(Activity a, String path) {
        // A first page must already be showing before the list is scrolled to its end.
        until(() -> count(a) > 1);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        // The first pull happens while the server is down, so page 2 fails. After the restart the
        // test keeps pulling until the server sees a request, and that request must still be for
        // page 2.
        server.stop();
        pullUp(a);
        restartServer(seed());
        signIn(1);
        until(() -> {
            pullUp(a);
            return server.lastParams(path) != null;
        });
        assertEquals("2", server.lastParams(path).get("page"));
    }

    @Test
    public void theQrCodeIsSavedUnderANewNameEachTimeAndAFailedSaveSaysSo() throws Exception {
        AgencyInfoActivity a = dealerWithQrCode();
        until(() -> a.findViewById(R.id.img_qrcode) != null);
        // the folder is taken by a file: nothing can be written
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "test");
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        a.findViewById(R.id.img_qrcode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(R.id.btn_agree).performClick();
        until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save keeps the dialog open and broadcasts no media scan.
        assertTrue(qr.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // more saves than the ten names the dialog had
        dir.delete();
        // The failed save already left one toast, so the i-th save is done when i + 1 toasts have
        // shown. Eleven saves must leave eleven distinct files in the folder.
        for (int i = 1; i <= 11; i++) {
            a.findViewById(R.id.img_qrcode).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
            int toasts = i + 1;
            until(() -> ShadowToast.shownToastCount() == toasts);
        }
        assertEquals(11, dir.list().length);
    }

    @Test
    public void dealersAbroadOpenWithTheKeywordAndCountryTheyAreGiven() {
        signIn(1);
        // The keyword "bath" and country 11 must narrow the list to one dealer and show the
        // country name in the header.
        AgencyOutListActivity.lanuch(host(), "bath", "11", "日本");
        AgencyOutListActivity a = next(AgencyOutListActivity.class);
        until(() -> texts(a, R.id.tv_title).equals(Arrays.asList("Tokyo Bath Trading")));
        assertEquals("日本", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void dealersAbroadFilterByRegionOrCountryAndBackClearsTheFilterFirst() {
        signIn(1);
        AgencyOutListActivity a = Robolectric.buildActivity(AgencyOutListActivity.class).setup().get();
        until(() -> count(a) == 7);
        a.findViewById(R.id.tv_city).performClick();
        CountryActivity pick = next(CountryActivity.class);
        until(() -> cell(pick, R.id.tv_province, "欧洲") != null);
        // Picking a region must send continent_id 2 and list its two dealers; picking a country
        // afterwards must send region_id 11.
        cell(pick, R.id.tv_province, "欧洲").performClick();
        until(() -> texts(a, R.id.tv_title).equals(Arrays.asList("Berlin Bad GmbH", "Milano Bagno Srl")));
        assertEquals("欧洲 德国", texts(a, R.id.tv_adr).get(0));
        assertEquals("2", server.lastParams("app/apiv3/getForeignTrade").get("continent_id"));
        a.findViewById(R.id.tv_city).performClick();
        CountryActivity pick2 = next(CountryActivity.class);
        until(() -> cell(pick2, R.id.tv_city, "日本") != null);
        cell(pick2, R.id.tv_city, "日本").performClick();
        until(() -> texts(a, R.id.tv_title).equals(Arrays.asList("Tokyo Bath Trading")));
        assertEquals("11", server.lastParams("app/apiv3/getForeignTrade").get("region_id"));
        // The first back press clears the filter, returning to all seven dealers and the global
        // label without finishing; only a back press with no filter finishes the screen.
        a.onBackPressed();
        until(() -> count(a) == 7);
        assertEquals("全球", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        assertFalse(a.isFinishing());
        // A keyword search lists two matches, and tapping the first must open the abroad detail
        // with id 2.
        search(a, "sanitary");
        until(() -> texts(a, R.id.tv_title).equals(Arrays.asList("Saigon Sanitary Co.", "Cape Sanitary Ltd")));
        rows(a.findViewById(R.id.tv_title)).getChildAt(0).performClick();
        assertStarted(AgencyOutsideInfoActivity.class, "id", "2");
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dealerAbroadShowsItsDetailsAndGivesLinkAndMailToMembersOnly() {
        signIn(0);
        AgencyOutsideInfoActivity.launch(host(), "3");
        AgencyOutsideInfoActivity a = next(AgencyOutsideInfoActivity.class);
        until(() -> texts(a, R.id.tv_title).contains("Berlin Bad GmbH"));
        assertEquals(Arrays.asList("欧洲 德国"), texts(a, R.id.tv_country));
        assertEquals(Arrays.asList("+49-30-1234567"), texts(a, R.id.tv_tel));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // For a non-member, tapping the mail shows the membership dialog and leaves the clipboard
        // empty. Setting the flag alone, without a reload, must let the same tap copy the address
        // and toast.
        a.findViewById(R.id.tv_email).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(clip.hasPrimaryClip());
        UserApi.setVipStatus(app, 1);
        a.findViewById(R.id.tv_email).performClick();
        assertEquals("kontakt@berlinbad.example", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The dealer's link must open in the in-app web screen.
        a.findViewById(R.id.tv_url).performClick();
        assertStarted(X5WebActivity.class, "URL", "http://berlinbad.example");
    }
}
