package com.telrizo.saniclean.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.user.AccountSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Account settings (avatar), the Mine tab, the buyer name card. */
public class ProfileTest extends AccountTestBase {

    /** Taps the avatar, answers the picker with a new picture and returns the head_pic then saved. */
    private String pickAvatar(AccountSetActivity set) throws Exception {
        set.findViewById(R.id.img_userhead).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(photo.getPath())));
        assertEquals("修改成功", toastAfter(() -> shadowOf(set).receiveResult(pick, Activity.RESULT_OK, picked)));
        return server.lastParams("app/apiv3/change_info").get("head_pic");
    }

    @Test
    public void pickedPictureIsUploadedAndSavedAsTheAvatar() throws Exception {
        signIn("13800000001");
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        waitUntil(() -> "张三".equals(text(set.getWindow().getDecorView(), R.id.tv_name)));
        String first = pickAvatar(set);
        assertTrue(first, first.matches("img/\\d{8}/\\w+\\.png"));
        assertNotEquals(first, pickAvatar(set));
    }
}
