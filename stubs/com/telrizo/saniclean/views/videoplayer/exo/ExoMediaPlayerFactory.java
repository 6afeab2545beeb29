/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x player-exo, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.exo;

import android.content.Context;

import com.telrizo.saniclean.views.videoplayer.player.AndroidMediaPlayer;
import com.telrizo.saniclean.views.videoplayer.player.PlayerFactory;

/**
 * The factory the app asks for to get the ExoPlayer engine. ExoPlayer is not on the class path
 * here, so it hands out the platform MediaPlayer engine.
 */
public class ExoMediaPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
