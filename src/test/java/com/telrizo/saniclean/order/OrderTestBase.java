package com.telrizo.saniclean.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.X5Web.JavaScriptInterface;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.user.UserApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signs the buyer in, opens screens, reads list rows and taps dialog buttons. */
abstract class OrderTestBase extends AppTestBase {

    static final String SHOP = "示例清洁用品有限公司";

    void signIn() {
        UserApi.saveToken(RuntimeEnvironment.getApplication(), logInOnServer("13800000001", "123456"));
    }

    <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The JS bridge of a product page, as its page sees it. */
    JavaScriptInterface bridge() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), X5WebActivity.class)
                .putExtra("URL", "http://v2.mall.example/page/mall/shop_pro?id=101");
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, i).setup().get();
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(com.telrizo.saniclean.R.id.flt_web)).getChildAt(0);
        return (JavaScriptInterface) shadowOf((android.webkit.WebView) page.getView()).getJavascriptInterface("wjwMall");
    }

    /** The product page's JSON of a goods: prices and steps as "p0,p1" / "s0,s1". */
    static String goods(int id, long shop, String name, int stock, String prices, String steps) {
        return "{\"pic\":\"\",\"id\":" + id + ",\"xinghao\":\"" + name + "\",\"uid\":" + shop + ",\"stock\":" + stock
                + ",\"company_info\":{\"company\":\"" + (shop == 3 ? SHOP : "店" + shop) + "\",\"ads\":\"广州\"},"
                + "\"price_data\":{\"price\":[\"" + prices.replace(",", "\",\"") + "\"],\"step\":[\"" + steps.replace(",", "\",\"") + "\"]}}";
    }

    /** Row i of a RecyclerView once it holds n rows. */
    View item(RecyclerView rv, int n, int i) {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger pulling the view up by dy pixels (a load-more pull). */
    static void pullUp(ViewGroup v, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Taps the positive button of the dialog now showing. */
    void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
