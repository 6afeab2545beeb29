/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.controller;

import androidx.annotation.NonNull;

import com.telrizo.saniclean.views.videoplayer.player.VideoView;

/**
 * What a control component may do with the player it belongs to.
 */
public class ControlWrapper {

    private final VideoView<?> mPlayer;

    public ControlWrapper(@NonNull VideoView<?> player) {
        mPlayer = player;
    }

    /** Pauses a playing video, otherwise starts (or resumes) it. */
    public void togglePlay() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }
}
