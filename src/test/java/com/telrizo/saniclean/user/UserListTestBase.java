package com.telrizo.saniclean.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs a seed user in and reads the rows of the list screens. */
abstract class UserListTestBase extends AppTestBase {

    void signIn(String account) {
        UserApi.saveToken(RuntimeEnvironment.getApplication(), logInOnServer(account, "123456"));
    }

    <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The row views of a list screen's ListView (ptv/lv) once n rows are there. */
    View row(Activity a, int n, int i) {
        ListView lv = a.findViewById(R.id.lv);
        // Footer views are left out, so n counts data rows only: 12 rows plus a loading footer
        // still count as 12.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == n);
        lv.setSelection(i);
        // setSelection only asks for a scroll that is laid out later, so this waits until row i is
        // within the visible range.
        waitUntil(() -> lv.getChildCount() > 0 && i >= lv.getFirstVisiblePosition() && i <= lv.getLastVisiblePosition());
        // getChildAt takes a visible index, so position 11 with position 8 first on screen is
        // child 3.
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    /** Row i of a RecyclerView screen once it holds n rows. */
    View item(Activity a, int n, int i) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger pulling the view by dy pixels (negative: up). */
    static void drag(ViewGroup v, int dy) {
        long t = SystemClock.uptimeMillis();
        // The finger starts at the centre; a positive dy pulls down and a negative one pulls up.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth each, 10 ms apart: with dy of -800 the finger ends 800 px above
            // where it started, and it lifts there.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
