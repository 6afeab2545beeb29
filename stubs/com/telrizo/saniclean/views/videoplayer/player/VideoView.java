/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrizo.saniclean.views.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that plays one URL: the picture is drawn on a TextureView, the controller (if
 * any) lies on top of it. Every play state change goes to the controller (and from there to its
 * components) and to the OnStateChangeListeners.
 */
public class VideoView<P extends AbstractPlayer> extends FrameLayout
        implements AbstractPlayer.PlayerEventListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /**
     * The only screen state here: this stub never reports a screen state to the controller or the
     * listeners, while the library's VideoView also has PLAYER_FULL_SCREEN and PLAYER_TINY_SCREEN
     * and reports the changes between them.
     */
    public static final int PLAYER_NORMAL = 10;

    /** Keeps the video's aspect ratio inside the view. */
    public static final int SCREEN_SCALE_DEFAULT = 0;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private PlayerFactory<P> mPlayerFactory;
    private AbstractPlayer mMediaPlayer;
    private BaseVideoController mVideoController;
    private RenderView mRenderView;
    private Surface mSurface;
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();

    private String mUrl;
    private boolean mIsLooping;
    private int mScreenScaleType = SCREEN_SCALE_DEFAULT;
    private int mCurrentPlayState = STATE_IDLE;
    /** False when pause() came while the video was still preparing. */
    private boolean mPlayWhenPrepared = true;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
        if (mRenderView != null) {
            mRenderView.requestLayout();
        }
    }

    public void setPlayerFactory(PlayerFactory<P> playerFactory) {
        mPlayerFactory = playerFactory;
    }

    public void setVideoController(@Nullable BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Replaces all listeners by this one. */
    public void setOnStateChangeListener(@NonNull OnStateChangeListener listener) {
        mListeners.clear();
        mListeners.add(listener);
    }

    /** Starts the URL from the beginning, or carries on a paused or finished video. */
    public void start() {
        // The library's VideoView asks the controller's showNetWarning() before a first start and
        // aborts with a start-abort state when it answers true, and takes audio focus when
        // playback begins; this stub does neither.
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            startPrepare();
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mPlayWhenPrepared = true;
        } else if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PREPARING) {
            mPlayWhenPrepared = false;
        } else if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /** Carries on a paused video (the activity calls it from onResume). */
    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Stops, frees the engine and the picture, and goes back to STATE_IDLE. */
    public void release() {
        if (mCurrentPlayState == STATE_IDLE && mMediaPlayer == null) {
            return;
        }
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    /** No full-screen mode here, so back is never taken. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** Milliseconds, 0 before the video is prepared. */
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    /** Milliseconds, 0 before the video is prepared. */
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING;
    }

    private void startPrepare() {
        releasePlayer();
        if (TextUtils.isEmpty(mUrl)) {
            setPlayState(STATE_ERROR);
            return;
        }
        mPlayWhenPrepared = true;
        mMediaPlayer = mPlayerFactory != null
                ? mPlayerFactory.createPlayer(getContext())
                : new AndroidMediaPlayer(getContext());
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.setLooping(mIsLooping);
        mRenderView = new RenderView(getContext());
        addView(mRenderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setPlayState(STATE_PREPARING);
        AbstractPlayer player = mMediaPlayer;
        player.setDataSource(mUrl);
        if (player == mMediaPlayer && mCurrentPlayState == STATE_PREPARING) {
            player.prepareAsync();
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerEventListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
        setKeepScreenOn(false);
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        setKeepScreenOn(playState == STATE_PLAYING || playState == STATE_BUFFERING
                || playState == STATE_BUFFERED);
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (OnStateChangeListener l : new ArrayList<>(mListeners)) {
            l.onPlayStateChanged(playState);
        }
    }

    // ---- engine events ----

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (mPlayWhenPrepared) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        } else {
            setPlayState(STATE_PAUSED);
        }
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mRenderView != null) {
            mRenderView.requestLayout();
        }
    }

    /**
     * The picture. With SCREEN_SCALE_DEFAULT it keeps the video's aspect ratio and fits inside the
     * VideoView; otherwise it fills it.
     */
    private class RenderView extends TextureView implements TextureView.SurfaceTextureListener {

        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mScreenScaleType == SCREEN_SCALE_DEFAULT && mVideoWidth > 0 && mVideoHeight > 0
                    && width > 0 && height > 0) {
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            if (mRenderView != this) {
                return;
            }
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            if (mRenderView == this) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        }
    }
}
