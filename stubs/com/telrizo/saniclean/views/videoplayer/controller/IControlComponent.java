/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

/**
 * A piece of player UI that a BaseVideoController keeps informed about the player.
 */
public interface IControlComponent {

    /** Called when the component is added to a controller that is attached to a player. */
    void attach(@NonNull ControlWrapper controlWrapper);

    /** The view of the component (added to the controller unless the component is private). */
    View getView();

    /** The controller's UI was shown (true) or hidden (false). */
    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** Play state, one of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);

    /** Player (screen) state, one of the VideoView.PLAYER_* values. */
    void onPlayerStateChanged(int playerState);

    /** Called about once a second while playing, in milliseconds. */
    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
