package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.product.MountingsActivity;
import com.telrizo.saniclean.product.ProductListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SubHomeTest extends CatalogTestBase {

    @Test
    public void sectionedHomeShowsTheSampleThenItsCategoryAndEachSectionOpensItsScreen() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_sub).performClick();
        View page = home.getSupportFragmentManager().findFragmentByTag("page8").getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // before the reply: the bundled sample, laid out at once
        View content = home.findViewById(R.id.flt_home_content);
        content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        assertNotNull(find(list, "卫浴成品"));
        assertEquals("1", request("app/apiv3/index").get("tid"));
        waitFor(list, "花洒");
        assertNull(find(list, "卫浴成品"));

        tap(list, "花洒");
        Intent products = started(ProductListActivity.class);
        assertEquals("11", products.getStringExtra("PRODUCT_TYPE_ID"));
        tap(list, "五金配件");
        assertEquals("13", started(MountingsActivity.class).getStringExtra("PRODUCT_TYPE_ID"));
        tap(list, "全部厂家");
        started(FactoryHomeActivity.class);

        list.scrollToPosition(6);
        settle();
        tap(list, "配件专区");
        Intent accessories = started(MountingsActivity.class);
        assertEquals("13", accessories.getStringExtra("PRODUCT_TYPE_ID"));
        assertEquals("五金配件", accessories.getStringExtra("PRODUCT_MOUNTINGS"));
        tap(list, "库存清理");
        assertEquals("4", started(ProductListActivity.class).getStringExtra("PROMOTION_ID"));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        tap(list, "弹跳下水器");
        assertTrue(started(X5WebActivity.class).getStringExtra("URL").startsWith("http://v2.mall.example/page/mall/shop_pro?id=1005&"));

        // not a member: the button offers membership
        page.findViewById(R.id.img_be_member).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accessoriesListTheSubCategoriesOfTheirGroup() {
        signIn();
        MountingsActivity screen = open(MountingsActivity.class, "PRODUCT_TYPE_ID", "13", "PRODUCT_MOUNTINGS", "五金配件");
        assertEquals("13", request("app/apiv3/get_typec").get("pid"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(list, "下水器");
        tap(list, "角阀");
        Intent products = started(ProductListActivity.class);
        assertEquals("131", products.getStringExtra("PRODUCT_TYPE_ID"));
        assertEquals("角阀", products.getStringExtra("PRODUCT_TYPE_VALUE"));
    }
}
