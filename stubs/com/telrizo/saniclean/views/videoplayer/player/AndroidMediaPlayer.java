/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * AbstractPlayer on the platform's android.media.MediaPlayer.
 */
public class AndroidMediaPlayer extends AbstractPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private final MediaPlayer mMediaPlayer;
    private boolean mPrepared;

    public AndroidMediaPlayer(Context context) {
        // The context argument is ignored in this stub and the MediaPlayer is made at once, while
        // the library's AndroidMediaPlayer keeps the application context and makes its MediaPlayer
        // in a separate init step.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void setDataSource(String path) {
        try {
            // The library's setDataSource also takes request headers; this stub has no headers and
            // passes the bare path to MediaPlayer.
            mMediaPlayer.setDataSource(path);
        } catch (Exception e) {
            reportError();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError();
        }
    }

    @Override
    public void start() {
        try {
            mMediaPlayer.start();
        } catch (Exception e) {
            reportError();
        }
    }

    @Override
    public void pause() {
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            reportError();
        }
    }

    @Override
    public void release() {
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        try {
            mMediaPlayer.reset();
        } catch (Exception ignored) {
        }
        mMediaPlayer.release();
        mPrepared = false;
    }

    @Override
    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public long getDuration() {
        if (!mPrepared) {
            return 0;
        }
        try {
            return Math.max(0, mMediaPlayer.getDuration());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!mPrepared) {
            return 0;
        }
        try {
            return Math.max(0, mMediaPlayer.getCurrentPosition());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setLooping(boolean looping) {
        try {
            mMediaPlayer.setLooping(looping);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            mMediaPlayer.setSurface(surface);
        } catch (Exception ignored) {
        }
    }

    private void reportError() {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onInfo(what, extra);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mPlayerEventListener != null && width > 0 && height > 0) {
            mPlayerEventListener.onVideoSizeChanged(width, height);
        }
    }
}
