/*
 * Tests the address book screens against the test server, always signed in as the same user.
 * chooseArea opens the area sheet and picks the first entry three times, finding the ListView
 * again in the latest dialog each time. The tests edit, reload and delete rows in the list, return
 * a tapped row to an order screen, add a new default address, and check the order in which the
 * form reports missing fields without sending anything.
 */
package com.telrizo.saniclean.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.user.adr.AddAdrActivity;
import com.telrizo.saniclean.user.adr.MyAdrActivity;
import com.telrizo.saniclean.user.adr.MyAdrBean;
import com.telrizo.saniclean.utils.ToActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends UserListTestBase {

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Picks province, city and county (the first of each) in the area sheet. */
    private void chooseArea(Activity a) {
        // Each pick replaces the sheet's list with the next level (province, city, county), which
        // is why the list is searched for again on every pass.
        a.findViewById(R.id.lt_area).performClick();
        for (int i = 0; i < 3; i++) {
            ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            list.performItemClick(null, 0, 0);
        }
    }

    /**
     * A depth-first search that returns the first ListView under v, or null if there is none.
     */
    private static ListView find(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = find(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void addressBookEditsAndDeletesOnTheServer() {
        signIn("13800000001");
        ActivityController<MyAdrActivity> list = Robolectric.buildActivity(MyAdrActivity.class).setup();
        MyAdrActivity a = list.get();
        // The list opens with two addresses, and row 0 shows the full address joined from area and
        // detail.
        assertEquals("广东省广州市天河区体育西路100号", text(item(a, 2, 0), R.id.tv_adr));
        item(a, 2, 0).findViewById(R.id.tv_edit).performClick();
        AddAdrActivity edit = next(AddAdrActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        // The edit form is filled from the row: name, area words separated by spaces, and the
        // default switch on.
        assertEquals("广东省 广州市 天河区", text(edit.getWindow().getDecorView(), R.id.tv_area));
        assertTrue(((Switch) edit.findViewById(R.id.sw_default)).isChecked());
        type(edit, R.id.et_info, "体育西路200号");
        edit.findViewById(R.id.lt_right).performClick();
        // The form finishes once the server accepts the save, and the success toast is checked
        // after that.
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list makes it show the edited row; waitUntil polls until the
        // new detail appears.
        list.pause().resume();
        waitUntil(() -> text(item(a, 2, 0), R.id.tv_adr).endsWith("200号"));
        assertEquals("默认", text(item(a, 2, 0), R.id.tv_default));
        // Deleting row 1 is only complete once the server has seen del_ads, so the reopened list
        // has one row.
        item(a, 2, 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> server.lastParams("app/apiv3/del_ads") != null);
        MyAdrActivity reopened = open(MyAdrActivity.class);
        assertEquals("广东省广州市天河区体育西路200号", text(item(reopened, 1, 0), R.id.tv_adr));
    }

    @Test
    public void openedForAnOrderATappedRowGoesBack() {
        signIn("13800000001");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // Started this way for an order, the list receives the intent built by the helper, so
        // tapping a row selects it instead of editing.
        ToActivity.startActivityForResult(order, 0, MyAdrActivity.class, "OrderConfirmActivity");
        Intent pick = shadowOf(order).getNextStartedActivity();
        MyAdrActivity a = Robolectric.buildActivity(MyAdrActivity.class, pick).setup().get();
        item(a, 2, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the tapped row as a serializable "adr" extra with its detail address.
        assertEquals("文三路8号", ((MyAdrBean.Adr) shadowOf(a).getResultIntent().getSerializableExtra("adr")).address);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewDefaultAddressIsListedFirstAndTakesTheDefault() {
        signIn("13800000001");
        AddAdrActivity add = open(AddAdrActivity.class);
        type(add, R.id.et_name, "赵六");
        type(add, R.id.et_phone, "13900000000");
        chooseArea(add);
        assertEquals("广东省 广州市 天河区", text(add.getWindow().getDecorView(), R.id.tv_area));
        type(add, R.id.et_info, "花城大道1号");
        ((Switch) add.findViewById(R.id.sw_default)).setChecked(true);
        add.findViewById(R.id.lt_right).performClick();
        waitUntil(add::isFinishing);

        MyAdrActivity a = open(MyAdrActivity.class);
        // The new default row is listed first out of three, and the old default's label is now
        // empty.
        assertEquals("赵六", text(item(a, 3, 0), R.id.tv_name));
        assertEquals("默认", text(item(a, 3, 0), R.id.tv_default));
        assertEquals("", text(item(a, 3, 1), R.id.tv_default));
    }

    @Test
    public void theFormNamesTheFirstMissingFieldAndSendsNothing() {
        signIn("13800000001");
        AddAdrActivity add = open(AddAdrActivity.class);
        // The messages are in the order the form checks its fields; step 0 fills nothing, and each
        // later step fills one more field before save.
        String[] hints = {"请输入收货人姓名", "请输入手机号码", "请选择所在地区", "请输入详细地址"};
        for (int step = 0; step < hints.length; step++) {
            if (step == 1) type(add, R.id.et_name, "赵六");
            if (step == 2) type(add, R.id.et_phone, "13900000000");
            if (step == 3) chooseArea(add);
            add.findViewById(R.id.lt_right).performClick();
            assertEquals(hints[step], ShadowToast.getTextOfLatestToast());
        }
        // No change_ads request was made in any of the four attempts.
        assertNull(server.lastParams("app/apiv3/change_ads"));
    }
}
