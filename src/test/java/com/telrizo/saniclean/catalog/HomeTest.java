/*
 * Tests of the home activity and its pages: the index tab with its ticker, shop grid and banner,
 * the menu and search entries, the sectioned page 8, the discover page and the member-only gates.
 * home() signs in, builds HomeActivity and waits for the index request, so every test begins from
 * a loaded index. tab() clicks a tab or menu view and finds the page fragment by the tag "page"
 * plus its number. Later tests stop the server to check that refresh ends on failure, recreate a
 * hosted IndexSubFragment, and count request threads.
 */
package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.linearlistview.LinearListView;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.agency.AgencyHomeActivity;
import com.telrizo.saniclean.discover.MaterialActivity;
import com.telrizo.saniclean.discover.PackageActivity;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.index.IndexSubFragment;
import com.telrizo.saniclean.index.QRScanActivity;
import com.telrizo.saniclean.patent.PatentClassifyActivity;
import com.telrizo.saniclean.product.MountingsActivity;
import com.telrizo.saniclean.product.ProductFragment;
import com.telrizo.saniclean.product.ProductListActivity;
import com.telrizo.saniclean.shortvideo.ShortVideoActivity;
import com.telrizo.saniclean.user.UserApi;
import com.xubo.scrolltextview.ScrollTextView;
import com.yolanda.nohttp.NoHttp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

public class HomeTest extends CatalogTestBase {
    /**
     * Signs in before the activity is built and returns only once the index request has been
     * answered and handled.
     */
    private HomeActivity home() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        request("app/apiv3/index");
        return home;
    }

    /** Switches the home screen to page n by its tab (or menu entry) id; returns the page. */
    private View tab(HomeActivity home, int id, int n) {
        home.findViewById(id).performClick();
        // The assert checks that the click made exactly this fragment visible; its root view is
        // returned so later lookups stay inside that page.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("page" + n).isVisible());
        return home.getSupportFragmentManager().findFragmentByTag("page" + n).getView();
    }

    private String ticker(HomeActivity home) {
        // The ticker holds one notice view at a time; its current child's text is the notice on
        // screen.
        return ((TextView) ((ScrollTextView) home.findViewById(R.id.stv_notice)).getCurrentView()).getText().toString();
    }

    @Test
    public void homeTabShowsTheIndexAndPullToRefreshReloadsIt() {
        HomeActivity home = home();
        assertEquals("示例卫浴有限公司入驻本站", ticker(home));
        // Three simulated seconds are enough for the ticker to move on from the first notice to
        // the second.
        pass(Duration.ofSeconds(3));
        assertEquals("春季采购节开幕", ticker(home));
        assertEquals(4, ((GridView) home.findViewById(R.id.gv_shop)).getAdapter().getCount());
        LinearListView sections = home.findViewById(R.id.lv_product);
        assertEquals("卫浴成品", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // the banner's first page opens its link
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page opens P plus ad/new on the web screen.
        assertEquals(P + "ad/new", page());
        tap(home.findViewById(R.id.gv_shop), "示例厨具厂");
        assertTrue(page().contains("shop_index?id=103&"));

        // Only the first notice's title changes in the new seed; the ticker can show 新公告 only
        // after the pull-down has reloaded the index from the restarted server.
        JsonObject seed = seed();
        seed.getAsJsonObject("home").getAsJsonArray("notice").get(0).getAsJsonObject().addProperty("title", "新公告");
        restartServer(seed);
        signIn();
        pullDown(home.findViewById(R.id.refreshLayout));
        waitUntil(() -> "新公告".equals(ticker(home)));
    }

    @Test
    public void homeMenuSearchAndShareGoWhereEachCaseSays() {
        HomeActivity home = home();
        View content = home.findViewById(R.id.flt_home_content);
        // ProductFragment is checked as the started activity's class, as in ProductTest where it
        // is opened as an activity.
        click(content, R.id.lt_product, ProductFragment.class);
        // Each row holds a tab id, its page number and the pid that page must send: lt_metail
        // opens page 6 with pid 4, lt_package page 7 with pid 3.
        int[][] tabs = {{R.id.lt_metail, 6, 4}, {R.id.lt_package, 7, 3}};
        for (int[] t : tabs) {
            tab(home, t[0], t[1]);
            assertEquals("" + t[2], request("app/apiv3/protype").get("pid"));
        }
        // Waits for 纸箱 from the pid 3 reply so the packaging page has been drawn before the
        // remaining entries are clicked.
        waitFor(content, "纸箱");
        click(content, R.id.lt_shop, FactoryHomeActivity.class);
        click(content, R.id.tv_more_shop, FactoryHomeActivity.class);
        assertEquals(P + "index/newMake", web(content, R.id.lt_make));
        assertEquals(P + "index/newBuy", web(content, R.id.lt_require));
        click(content, R.id.lt_patent, PatentClassifyActivity.class);
        click(content, R.id.lt_scan, QRScanActivity.class);
        // The typed keyword has spaces on both sides; the KEYWORD extra must arrive trimmed to 花洒.
        enter(home.findViewById(R.id.et_index_keyword), " 花洒 ");
        assertEquals("花洒", started(ProductListActivity.class).getStringExtra("KEYWORD"));

        home.findViewById(R.id.img_share).performClick();
        // The home share dialog shows its code image, and the shared text carries a link with the
        // app's package name.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.img_code).getVisibility());
        assertTrue(shareTo(R.id.btn_share_wx).getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.telrizo.saniclean"));
    }

    @Test
    public void sectionedHomeShowsTheSampleThenItsCategoryAndEachSectionOpensItsScreen() {
        HomeActivity home = home();
        // tab_sub opens page 8, the sectioned home.
        View page = tab(home, R.id.tab_sub, 8);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // before the reply: the bundled sample, laid out at once
        View content = home.findViewById(R.id.flt_home_content);
        // Measuring and laying out by hand binds the list's rows at once, so the bundled sample
        // row 卫浴成品 can be found before any reply arrives.
        content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        assertNotNull(find(list, "卫浴成品"));
        // Page 8 sends its own index request with tid 1; once its reply is shown the sample rows
        // are gone.
        waitUntil(() -> "1".equals(server.lastParams("app/apiv3/index").get("tid")));
        waitFor(list, "花洒");
        assertNull(find(list, "卫浴成品"));

        // Each entry starts a different screen: a category row a product list, 五金配件 the
        // accessories screen, 全部厂家 the factory home.
        tap(list, "花洒");
        assertEquals("11", started(ProductListActivity.class).getStringExtra("PRODUCT_TYPE_ID"));
        tap(list, "五金配件");
        assertEquals("13", started(MountingsActivity.class).getStringExtra("PRODUCT_TYPE_ID"));
        tap(list, "全部厂家");
        started(FactoryHomeActivity.class);

        // A RecyclerView only holds views for rows it has bound, and find() searches the view
        // tree, so lower sections must be scrolled into view before they can be tapped.
        list.scrollToPosition(6);
        settle();
        tap(list, "配件专区");
        Intent group = started(MountingsActivity.class);
        // Both extras are joined into one string so a single assert checks the id 13 and the group
        // name together.
        assertEquals("13 五金配件", group.getStringExtra("PRODUCT_TYPE_ID") + " " + group.getStringExtra("PRODUCT_MOUNTINGS"));
        tap(list, "库存清理");
        assertEquals("4", started(ProductListActivity.class).getStringExtra("PROMOTION_ID"));

        // Scrolling to the last row exposes the product 弹跳下水器, which opens its mall page with id
        // 1005.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        tap(list, "弹跳下水器");
        assertTrue(page().startsWith("https://v2.mall.example/page/mall/shop_pro?id=1005&"));

        // not a member: the button offers membership
        page.findViewById(R.id.img_be_member).performClick();
        // No vip status was set in this test, so the member button shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the accessories group lists its sub-categories (get_typec)
        RecyclerView sub = Robolectric.buildActivity(MountingsActivity.class, group).setup().get().findViewById(R.id.recycler_view);
        // The accessories screen built from the captured intent asks get_typec with its group id
        // 13 as pid.
        assertEquals("13", request("app/apiv3/get_typec").get("pid"));
        waitFor(sub, "下水器");
        tap(sub, "角阀");
        // The sub-category 角阀 opens a product list for category 131.
        assertEquals("131", started(ProductListActivity.class).getStringExtra("PRODUCT_TYPE_ID"));
    }

    private View discover() {
        // The discover page is page 1; clearStarted drains intents left from loading home so each
        // later started() sees only its own click.
        View page = tab(home(), R.id.tab_discover, 1);
        clearStarted();
        return page;
    }

    @Test
    public void discoverEntriesGoWhereEachCaseSays() {
        View page = discover();
        // Only the help, exhibition and market pages carry the token, as an https query; the
        // others are plain P addresses.
        String token = UserApi.getToken(context);
        click(page, R.id.lt_package, PackageActivity.class);
        click(page, R.id.lt_metail, MaterialActivity.class);
        click(page, R.id.lt_agent, AgencyHomeActivity.class);
        click(page, R.id.lt_shop, FactoryHomeActivity.class);
        click(page, R.id.lt_video, ShortVideoActivity.class);
        assertEquals("https://v2.portal.example/page/help?token=" + token, web(page, R.id.lt_help));
        assertEquals("https://v2.portal.example/page/zhanhui?token=" + token, web(page, R.id.lt_show));
        assertEquals(P + "index/newMake", web(page, R.id.lt_make));
        assertEquals(P + "index/newBuy", web(page, R.id.lt_requirement));
        assertEquals(P + "AttractInvestment/index", web(page, R.id.lt_zhaoshang));
        Intent promotion = click(page, R.id.lt_waimao_product, ProductListActivity.class);
        // This entry opens the product list as promotion 2 under the title 外贸产品.
        assertEquals("2 外贸产品", promotion.getStringExtra("PROMOTION_ID") + " " + promotion.getStringExtra("PRODUCT_TYPE_VALUE"));
        page.findViewById(R.id.lt_sheji).performClick();
        // This entry starts nothing and only shows a toast.
        assertEquals("暂未开放该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketNewsIsForMembersOnly() {
        View page = discover();
        page.findViewById(R.id.lt_maket_info).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's body text must contain the shown fragment; neither showing the prompt nor
        // cancelling it starts any activity.
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains("信息\n\n2."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        UserApi.setVipStatus(context, 1);
        // Once vip status is 1 the same entry opens the market page with the token.
        assertEquals("https://v2.portal.example/page/shichang?token=" + UserApi.getToken(context), web(page, R.id.lt_maket_info));
    }

    @Test
    public void pullToRefreshEndsWhenTheRequestFails() {
        HomeActivity home = home();
        View index = home.findViewById(R.id.refreshLayout);
        // Page 8 is opened while the server still runs, so both refresh layouts exist before it
        // stops.
        View sub = tab(home, R.id.tab_sub, 8).findViewById(R.id.refreshLayout);
        server.stop();
        for (View refresh : new View[]{index, sub}) {
            settle();
            pullDown(refresh);
            // A pull must start a refresh even with the server down, and the failed request must
            // end it, or the wait times out.
            assertTrue(refreshing(refresh));
            waitUntil(() -> !refreshing(refresh));
        }
    }

    @Test
    public void aRecreatedSectionedHomeAsksForItsOwnCategory() {
        signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment is hosted in a plain FragmentActivity with category 1; after recreate the
        // rebuilt fragment must still send tid 1.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, IndexSubFragment.newInstance(1)).commitNow();
        request("app/apiv3/index");
        restartServer(seed());
        signIn();
        host.recreate();
        assertEquals("1", request("app/apiv3/index").get("tid"));
    }

    @Test
    public void requestsShareOneQueue() {
        // Threads alive before the test are excluded, so only request threads started by the home
        // screen and its three refreshes are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        HomeActivity home = home();
        for (int i = 0; i < 3; i++) {
            pullDown(home.findViewById(R.id.refreshLayout));
            waitUntil(() -> !refreshing(home.findViewById(R.id.refreshLayout)));
        }
        long started = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("NoHttp-Request") && !before.contains(t)).count();
        // More new NoHttp-Request threads than the library's default pool size would mean requests
        // are not sharing one queue.
        assertTrue(started + " threads", started <= NoHttp.DEFAULT_THREAD_SIZE);
    }

    @Test
    public void anUnknownAccessoryGroupShowsTheServersMessage() {
        signIn();
        // Group 999 is unknown to the server, whose error message must reach the user as a toast.
        open(MountingsActivity.class, "PRODUCT_TYPE_ID", "999", "PRODUCT_MOUNTINGS", "配件");
        request("app/apiv3/get_typec");
        assertEquals("分类不存在", ShadowToast.getTextOfLatestToast());
    }
}
