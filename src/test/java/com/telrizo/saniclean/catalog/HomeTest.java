package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.linearlistview.LinearListView;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.index.QRScanActivity;
import com.telrizo.saniclean.patent.PatentClassifyActivity;
import com.telrizo.saniclean.product.ProductListActivity;
import com.xubo.scrolltextview.ScrollTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTest extends CatalogTestBase {

    private HomeActivity home() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        request("app/apiv3/index");
        return home;
    }

    private String ticker(HomeActivity home) {
        return ((TextView) ((ScrollTextView) home.findViewById(R.id.stv_notice)).getCurrentView()).getText().toString();
    }

    @Test
    public void homeTabShowsTheIndexAndPullToRefreshReloadsIt() {
        HomeActivity home = home();
        assertEquals("示例卫浴有限公司入驻本站", ticker(home));
        pass(Duration.ofSeconds(3));
        assertEquals("春季采购节开幕", ticker(home));
        assertEquals(4, ((GridView) home.findViewById(R.id.gv_shop)).getAdapter().getCount());
        LinearListView sections = home.findViewById(R.id.lv_product);
        assertEquals("卫浴成品", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        find(sections.getChildAt(1), "LT-07");
        // the banner's first page opens its link
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://v2.portal.example/page/ad/new", started(X5WebActivity.class).getStringExtra("URL"));
        // a new shop opens its page
        tap(home.findViewById(R.id.gv_shop), "示例厨具厂");
        assertTrue(started(X5WebActivity.class).getStringExtra("URL").startsWith("http://v2.mall.example/page/mall/shop_index?id=103&"));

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
        home.findViewById(R.id.lt_product).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("page2").isVisible());
        assertEquals("2", request("app/apiv3/protype").get("pid"));
        home.findViewById(R.id.lt_metail).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("page6").isVisible());
        assertEquals("4", request("app/apiv3/protype").get("pid"));
        waitFor(home.findViewById(R.id.flt_home_content), "铜材");
        home.findViewById(R.id.lt_package).performClick();
        assertEquals("3", request("app/apiv3/protype").get("pid"));
        waitFor(home.findViewById(R.id.flt_home_content), "纸箱");

        home.findViewById(R.id.lt_shop).performClick();
        started(FactoryHomeActivity.class);
        home.findViewById(R.id.tv_more_shop).performClick();
        started(FactoryHomeActivity.class);
        home.findViewById(R.id.lt_make).performClick();
        assertEquals("http://v2.portal.example/page/index/newMake", started(X5WebActivity.class).getStringExtra("URL"));
        home.findViewById(R.id.lt_require).performClick();
        assertEquals("http://v2.portal.example/page/index/newBuy", started(X5WebActivity.class).getStringExtra("URL"));
        home.findViewById(R.id.lt_patent).performClick();
        started(PatentClassifyActivity.class);
        home.findViewById(R.id.lt_scan).performClick();
        started(QRScanActivity.class);

        enter(home.findViewById(R.id.et_index_keyword), " 花洒 ");
        Intent search = started(ProductListActivity.class);
        assertEquals("花洒", search.getStringExtra("KEYWORD"));

        home.findViewById(R.id.img_share).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.img_code).getVisibility());
        Intent shared = shareTo(R.id.btn_share_wx);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.telrizo.saniclean"));
    }
}
