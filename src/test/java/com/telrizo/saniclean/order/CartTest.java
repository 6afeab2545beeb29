package com.telrizo.saniclean.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.JavaScriptInterface;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.cart.CartActivity;
import com.telrizo.saniclean.cart.DaoHelper.GoodDaoHelper;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CartTest extends OrderTestBase {

    /** Two goods of the seed shop and one of another shop, in the cart. */
    private JavaScriptInterface fill() {
        JavaScriptInterface js = bridge();
        js.addCart(goods(101, 3, "不锈钢厨房水槽", 120, "399,379,359", "1,10,50"));
        js.addCart(goods(103, 3, "陶瓷洗手盆", 5, "199", "1"));
        js.addCart(goods(201, 7, "淋浴花洒", 30, "88", "1"));
        return js;
    }

    private void tap(RecyclerView rv, int row, int id) {
        item(rv, rv.getAdapter().getItemCount(), row).findViewById(id).performClick();
    }

    @Test
    public void theProductPageAddsToTheCartOpensItBuysAtOnceAndStartsAPayment() {
        signIn();
        JavaScriptInterface js = bridge();
        js.addCart(goods(101, 3, "不锈钢厨房水槽", 120, "399,379,359", "1,10,50"));
        assertEquals("该商品已添加购物车", ShadowToast.getTextOfLatestToast());
        js.addCart(goods(104, 3, "面议商品", 9, "***", "1"));
        assertEquals("该商品暂无法添加购物车！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GoodDaoHelper.getInstance().selectGoodsbyUid(3).size());
        assertEquals(SHOP, GoodDaoHelper.getInstance().selectAllShop().get(0).getCompany());

        js.openCart("");
        CartActivity cart = next(CartActivity.class);
        assertEquals("购物车(1)", text(cart.getWindow().getDecorView(), R.id.tv_title));

        js.buyNow(goods(102, 3, "智能马桶盖", 40, "1299,1199", "1,5"));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        assertEquals("¥1299.00", text(confirm.getWindow().getDecorView(), R.id.tv_total_price));

        js.wexinPay("{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1900000000\",\"prepayid\":\"wx01\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"S\"}");
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserApi.getVipStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theCartChecksTiersTotalsDeletesInEditModeAndSettles() {
        signIn();
        fill();
        CartActivity cart = open(CartActivity.class);
        RecyclerView rv = cart.findViewById(R.id.recycler);
        View goods = item(rv, 5, 1);
        assertEquals("¥ 399.00", text(goods, R.id.tv_price));
        tap(rv, 1, R.id.checkbox);
        tap(rv, 1, R.id.tv_add);
        assertEquals("¥798.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));
        ((EditText) goods.findViewById(R.id.tv_num)).setText("10");
        assertEquals("¥ 379.00", text(goods, R.id.tv_price));
        assertEquals("¥3790.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));
        tap(rv, 1, R.id.tv_reduce);
        assertEquals("¥3591.00", text(cart.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("结算(1)", text(cart.getWindow().getDecorView(), R.id.btn_go_to_pay));

        cart.findViewById(R.id.tv_edit).performClick();
        tap(rv, 3, R.id.checkbox);
        assertEquals("删除(2)", text(cart.getWindow().getDecorView(), R.id.btn_go_to_pay));
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("购物车(1)", text(cart.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, GoodDaoHelper.getInstance().selectGoodsbyUid(7).size());
        assertEquals(1, GoodDaoHelper.getInstance().selectGoodsbyUid(3).size());

        cart.findViewById(R.id.tv_edit).performClick();
        ((CheckBox) cart.findViewById(R.id.checkbox_all)).performClick();
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), settle.getComponent().getClassName());
        ArrayList<?> sent = (ArrayList<?>) settle.getSerializableExtra("INTENT_LIST_GOOD");
        assertEquals(1, sent.size());
        assertEquals(103, ((GoodsBean) sent.get(0)).getGoods_id());
    }

    @Test
    public void settlingNeedsAChoiceOfOneShopWithinStock() {
        signIn();
        fill();
        CartActivity cart = open(CartActivity.class);
        RecyclerView rv = cart.findViewById(R.id.recycler);
        item(rv, 5, 0);
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("你还没有选择任何商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.checkbox_all).performClick();
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("只能选择同一店铺的商品下单", ShadowToast.getTextOfLatestToast());
        tap(rv, 3, R.id.checkbox);
        ((EditText) item(rv, 5, 2).findViewById(R.id.tv_num)).setText("6");
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("陶瓷洗手盆的库存不够", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void theCartTabShowsWhatThePageAddedAndSettlesAShop() {
        signIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tab_cart).performClick();
        View page = home.get().getSupportFragmentManager().findFragmentByTag("page3").getView();
        assertEquals("购物车(0)", text(page, R.id.tv_title));
        home.pause().stop();
        fill();
        home.restart().start().resume();
        RecyclerView rv = page.findViewById(R.id.recycler);
        item(rv, 5, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("¥598.00", text(page, R.id.tv_total_price));
        page.findViewById(R.id.btn_go_to_pay).performClick();
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        assertEquals("共2件商品", confirm.tv_amount.getText().toString());
        assertEquals(SHOP, text(item(confirm.findViewById(R.id.recycler), 3, 0), R.id.tv));
    }
}
