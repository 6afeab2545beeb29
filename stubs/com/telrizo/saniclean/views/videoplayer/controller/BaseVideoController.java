/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrizo.saniclean.views.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Controller layer laid over a VideoView. It passes the player's state changes and, while a video
 * plays, its progress (once a second) to every added IControlComponent.
 */
public abstract class BaseVideoController extends FrameLayout {

    private static final int PROGRESS_INTERVAL_MS = 1000;

    /** Component to "is private" (private ones are not added as child views). */
    private final LinkedHashMap<IControlComponent, Boolean> mComponents = new LinkedHashMap<>();
    private VideoView<?> mPlayer;
    private ControlWrapper mControlWrapper;
    private boolean mProgressRunning;

    public BaseVideoController(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
    }

    /** Layout of the controller's own UI, or 0 for none. */
    protected abstract int getLayoutId();

    /**
     * Whether to warn before playing over a mobile network. This stand-in shows no such warning; a
     * subclass answers for itself.
     */
    public boolean showNetWarning() {
        return false;
    }

    /**
     * Adds a component. A private component gets the state changes but its view is left where it
     * is (it usually lives in another layout).
     */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        View view = component.getView();
        if (view != null && !isPrivate) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView<?> player) {
        mPlayer = player;
        mControlWrapper = new ControlWrapper(player);
        for (IControlComponent component : mComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    /** Called by the VideoView on every play state change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : new ArrayList<>(mComponents.keySet())) {
            component.onPlayStateChanged(playState);
        }
        switch (playState) {
            case VideoView.STATE_PLAYING:
                startProgress();
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                break;
            default:
                stopProgress();
                break;
        }
    }

    /** Called by the VideoView when its screen state changes. */
    public void setPlayerState(int playerState) {
        for (IControlComponent component : new ArrayList<>(mComponents.keySet())) {
            component.onPlayerStateChanged(playerState);
        }
    }

    private void startProgress() {
        if (mProgressRunning) {
            return;
        }
        mProgressRunning = true;
        post(mProgressTask);
    }

    private void stopProgress() {
        mProgressRunning = false;
        removeCallbacks(mProgressTask);
    }

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!mProgressRunning || mPlayer == null) {
                return;
            }
            int duration = (int) mPlayer.getDuration();
            int position = (int) mPlayer.getCurrentPosition();
            for (Map.Entry<IControlComponent, Boolean> e : mComponents.entrySet()) {
                e.getKey().setProgress(duration, position);
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mProgressTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mProgressRunning) {
            removeCallbacks(mProgressTask);
            post(mProgressTask);
        }
    }
}
