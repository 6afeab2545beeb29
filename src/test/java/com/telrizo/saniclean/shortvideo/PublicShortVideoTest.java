/*
 * Drives the publish screen under Robolectric through two helpers: pick clicks an upload button,
 * checks that the image picker was started, writes the given bytes to a cache file and returns its
 * path as the picker's result, and publish taps the header's right button and returns the latest
 * toast. The first test uploads a cover and a clip, checks the upload panel, opens the preview and
 * compares the bytes served at its video URL with the clip. It then fills the three text fields,
 * publishes, and reads the new entry back from the signed-in user's own list. The second test
 * checks the order in which missing fields are reported and that nothing is saved.
 */
package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ShortVideoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Publishing: pick and upload a cover and a video, preview it, check the fields, save. */
public class PublicShortVideoTest extends ShortVideoTestBase {

    private final PublicShortVideoActivity screen = Robolectric.buildActivity(PublicShortVideoActivity.class).setup().get();

    /** Taps the button, checks the picker it opens and answers it with a new file holding data. */
    private void pick(int button, String name, byte[] data) throws Exception {
        screen.findViewById(button).performClick();
        // getNextStartedActivityForResult takes the intent that the click started, so a button
        // that opened nothing fails here with a null.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), data);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        // The result is answered on the same intent the screen started, which lets Robolectric
        // deliver it to the matching request; the one-element "selectItems" list is the chosen
        // file's path.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
        // settle runs the main looper for 300 ms so the upload started by the result can complete
        // before the caller checks the screen.
        settle();
    }

    private String publish() {
        screen.findViewById(R.id.lt_right).performClick();
        settle();
        // This is the most recent toast, so callers compare it right after each attempt to get the
        // message from that tap.
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Reads the whole body at the URL, so a served file can be compared byte for byte with what
     * was uploaded.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadsPreviewsAndPublishesTheVideoWhichThenIsAmongTheUsersOwn() throws Exception {
        // The cover is three bytes and the clip is 200000 zero bytes; their exact contents matter
        // because both are downloaded later and compared.
        byte[] cover = {1, 2, 3}, clip = new byte[200000];
        pick(R.id.btn_upload_image, "cover.png", cover);
        pick(R.id.btn_upload_video, "clip.mp4", clip);
        // After the clip's result, the progress panel is visible at 100 and the video button shows
        // its re-upload label.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lt_upload_progress).getVisibility());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("重新上传", ((Button) screen.findViewById(R.id.btn_upload_video)).getText().toString());

        screen.findViewById(R.id.img_play).performClick();
        ShortVideoPrePlayActivity preview = next(ShortVideoPrePlayActivity.class);
        // The preview gets the video list as a serializable extra, and its first entry carries the
        // URL the server gave the upload.
        List<ShortVideoBean.ShortVideo> shown = (List<ShortVideoBean.ShortVideo>) preview.getIntent().getSerializableExtra("list");
        String videoUrl = shown.get(0).getVideo_url();
        assertArrayEquals(clip, fetch(videoUrl));
        settle();
        // The player plays because the base class's media info provider makes every data source a
        // 10 s playable clip.
        assertTrue(player(preview).isPlaying());

        type(R.id.et_name, "张三卫浴");
        type(R.id.et_title, "新款浴室柜");
        type(R.id.et_phone, "13800000001");
        assertEquals("发布成功", publish());
        assertTrue(screen.isFinishing());
        // get appends the token, and the newest entry of the user's own list should be the video
        // just saved.
        JsonObject mine = get("app/apiv3/myNewProductVideo?page=1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("新款浴室柜", mine.get("title").getAsString());
        assertEquals(videoUrl, mine.get("video_url").getAsString());
        // The cover is stored under head_portrait, and its download must equal the three picked
        // bytes.
        assertArrayEquals(cover, fetch(mine.get("head_portrait").getAsString()));
    }

    @Test
    public void publishChecksNameTitleCoverPhoneVideoInTurn() throws Exception {
        // Each message appears only once the fields before it are filled, in the order name,
        // title, cover, phone, video.
        assertEquals("请输入名称", publish());
        type(R.id.et_name, "张三卫浴");
        assertEquals("请输入短视频标题", publish());
        type(R.id.et_title, "新款浴室柜");
        assertEquals("请上传图标", publish());
        pick(R.id.btn_upload_image, "cover.png", new byte[]{1, 2, 3});
        assertEquals("请输入电话", publish());
        type(R.id.et_phone, "13800000001");
        assertEquals("请上传短视频", publish());
        // lastParams returns null for a path the server never received, so none of the five
        // attempts sent a save.
        assertNull(server.lastParams("app/apiv3/saveNewProductVideo"));
    }
}
