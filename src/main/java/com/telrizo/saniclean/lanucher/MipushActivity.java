/*
 * Opened from a push notification click, it shows activity_mipush, starts LanucherActivity so the
 * app goes through the normal launch routing, and then finishes itself.
 */
package com.telrizo.saniclean.lanucher;

import android.content.Intent;
import android.os.Bundle;

import com.telrizo.saniclean.R;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        startActivity(new Intent(this, LanucherActivity.class));
        finish();
    }
}
