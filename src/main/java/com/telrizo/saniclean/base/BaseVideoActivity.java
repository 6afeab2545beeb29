/*
 * Ties a VideoView subclass to the Activity lifecycle: it resumes in onResume, pauses in onPause
 * and is released in onDestroy. The back key is offered to the player first. Each hook null-checks
 * mVideoView, so these calls are skipped while the subclass has no player.
 */
package com.telrizo.saniclean.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telrizo.saniclean.views.videoplayer.player.VideoView;

/**
 * Base of full-screen video screens. The subclass creates mVideoView and sets its own layout
 * after super.onCreate; this base pauses, resumes and releases the player with the screen.
 */
public abstract class BaseVideoActivity<T extends VideoView> extends Activity {

    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, and subclasses set their layout only after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    protected void setStatusBarTransparent() {
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag must be off and the draws-background flag on, or the
            // transparent color below is not applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a player, or when the player returns false, back is handled as usual.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
