package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The comments of a video: refresh and load more ask for its list, send stores a comment the list then holds. */
public class ShortVideoCommentTest extends ShortVideoTestBase {

    @Test
    public void listIsAskedForTheVideoAndASentCommentIsInTheNextList() {
        ShortVideoCommentActivity.lanuch(Robolectric.buildActivity(Activity.class).setup().get(), "1", "智能马桶一键冲洗演示");
        ShortVideoCommentActivity screen = next(ShortVideoCommentActivity.class);
        settle();
        Map<String, String> asked = server.lastParams("app/apiv3/newProductVideoCommentList");
        assertEquals("1", asked.get("new_product_video_id"));
        assertEquals("1", asked.get("page"));

        ((EditText) screen.findViewById(R.id.et_comment)).setText("请问有现货吗");
        screen.findViewById(R.id.btn_send).performClick();
        settle();
        JsonObject list = get("app/apiv3/newProductVideoCommentList?new_product_video_id=1&page=1");
        assertEquals(2, list.getAsJsonArray("data").size());
        JsonObject newest = list.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("请问有现货吗", newest.get("content").getAsString());
        assertEquals("张三", newest.get("name").getAsString());
        // the screen keeps its list empty, as it always did
        assertNull(((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());

        pull(screen.findViewById(R.id.refreshLayout), false);
        settle();
        assertEquals("2", server.lastParams("app/apiv3/newProductVideoCommentList").get("page"));
        pull(screen.findViewById(R.id.refreshLayout), true);
        settle();
        assertEquals("1", server.lastParams("app/apiv3/newProductVideoCommentList").get("page"));
    }
}
