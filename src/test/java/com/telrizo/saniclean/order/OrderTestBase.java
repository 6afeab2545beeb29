package com.telrizo.saniclean.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.JavaScriptInterface;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.user.UserApi;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Signs the buyer (seed user 1) in, opens screens, reads rows and fills forms. */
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

    /** The JS bridge a product page calls. */
    JavaScriptInterface bridge() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), X5WebActivity.class)
                .putExtra("URL", "http://v2.mall.example/page/mall/shop_pro?id=101");
        View page = ((ViewGroup) Robolectric.buildActivity(X5WebActivity.class, i).setup().get().findViewById(R.id.flt_web)).getChildAt(0);
        return (JavaScriptInterface) shadowOf((android.webkit.WebView) ((WebView) page).getView()).getJavascriptInterface("wjwMall");
    }

    /** A goods as the product page passes it: prices and steps as "p0,p1" and "s0,s1". */
    static String goods(int id, long shop, String name, int stock, String prices, String steps) {
        return "{pic:'',id:" + id + ",xinghao:'" + name + "',uid:" + shop + ",stock:" + stock + ",company_info:{company:'"
                + (shop == 3 ? SHOP : "店" + shop) + "',ads:''},price_data:{price:['" + prices.replace(",", "','")
                + "'],step:['" + steps.replace(",", "','") + "']}}";
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Row i of a RecyclerView once it holds n rows (any number for n < 0). */
    View item(RecyclerView rv, int n, int i) {
        waitUntil(() -> rv.getAdapter() != null && (n < 0 || rv.getAdapter().getItemCount() == n));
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

    /** A finger pulling the view up by dy pixels. */
    static void pullUp(ViewGroup v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y - dy * Math.min(i, 10) / 10f, 0));
        }
    }

    /** Taps a view once the main looper is idle (ButterKnife's handlers take one click a frame). */
    void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Opens a menu row of a form and picks item i of its list dialog. */
    void choose(Activity a, int menu, int i) {
        tap(a, menu);
        item(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), -1, i).performClick();
    }

    /** Picks new files of these names for the picture grid of a form, through the image picker. */
    void pickPictures(Activity a, File dir, String... names) throws Exception {
        ((GridView) a.findViewById(R.id.gv_pic)).getChildAt(0).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (String n : names) paths.add(Files.write(new File(dir, n).toPath(), new byte[]{1, 2, 3}).toString());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
    }

    /** Taps the positive button of the dialog now showing. */
    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
