/*
 * Opens the comments screen for video 1 on a server seeded with ten comments. It sends two
 * comments, then checks that the list still starts from page 1 with the newest first, and that
 * pulling up past the last row fetches page 2 and appends it.
 */
package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The comments of a video: shown newest first, a sent comment among them, load more appends the next page. */
public class ShortVideoCommentTest extends ShortVideoTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * only read rows near the visible part of the list.
     */
    private static String row(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void sentCommentsShowOnTopAndLoadMoreAppendsTheNextPage() {
        // Copies the seed's first comment until there are ten rows, with ids 1 to 10.
        restartWithRows("short_video_comments", 10);
        // The launch helper is called from a plain host activity with the video id "1" and a
        // title, and next then picks up the comments screen it started.
        ShortVideoCommentActivity.lanuch(Robolectric.buildActivity(Activity.class).setup().get(), "1", "智能马桶一键冲洗演示");
        ShortVideoCommentActivity screen = next(ShortVideoCommentActivity.class);
        settle();
        Map<String, String> asked = server.lastParams("app/apiv3/newProductVideoCommentList");
        assertEquals("1", asked.get("new_product_video_id"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Ten rows means the first page came back full.
        assertEquals(10, list.getAdapter().getItemCount());

        for (String text : new String[]{"请问有现货吗", "支持上门安装吗"}) {
            ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
            screen.findViewById(R.id.btn_send).performClick();
            settle();
        }
        // After each send, the list is requested again from page 1, not appended to.
        assertEquals("1", server.lastParams("app/apiv3/newProductVideoCommentList").get("page"));
        // The count stays at 10: twelve comments now exist, but page 1 holds only the ten newest,
        // with the two sent ones on top.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("支持上门安装吗", row(list, 0, R.id.tv_content));
        assertEquals("请问有现货吗", row(list, 1, R.id.tv_content));
        // The sent comment shows the name the server has for the signed-in user.
        assertEquals("张三", row(list, 1, R.id.tv_name));

        // The list is scrolled to its last row first, so that the upward drag can trigger load
        // more.
        list.scrollToPosition(9);
        settle();
        pull(screen.findViewById(R.id.refreshLayout), false);
        settle();
        assertEquals("2", server.lastParams("app/apiv3/newProductVideoCommentList").get("page"));
        // Page 2 returns the two oldest rows, giving 10 + 2 = 12.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
