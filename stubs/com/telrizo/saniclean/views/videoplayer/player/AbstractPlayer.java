/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.player;

import android.view.Surface;

/**
 * The decoding engine behind a VideoView. Errors and events are reported through the
 * PlayerEventListener, never thrown.
 */
public abstract class AbstractPlayer {

    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        void onError();

        /** what: MediaPlayer.MEDIA_INFO_* values. */
        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    public abstract void setDataSource(String path);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void release();

    public abstract boolean isPlaying();

    /** Milliseconds. */
    public abstract long getDuration();

    /** Milliseconds. */
    public abstract long getCurrentPosition();

    public abstract void setLooping(boolean looping);

    public abstract void setSurface(Surface surface);
}
