/*
 * Overlays a video with a thumbnail, a loading view and a play button, and turns a tap into a
 * play/pause toggle through the attached ControlWrapper. onTouchEvent tells a tap from a swipe
 * using the system touch slop and only then calls performClick, which runs the click listener set
 * in each constructor. onPlayStateChanged switches the three child views by play state. attach
 * must be called before the first tap, because the click listener dereferences mControlWrapper.
 */
package com.telrizo.saniclean.views.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.videoplayer.controller.ControlWrapper;
import com.telrizo.saniclean.views.videoplayer.controller.IControlComponent;
import com.telrizo.saniclean.views.videoplayer.player.VideoView;
import com.telrizo.saniclean.views.videoplayer.util.L;

/**
 * 短视频播放界面控制器
 */
public class ShortVideoView extends FrameLayout implements IControlComponent {

    private ImageView thumb;
    private DYLoadingView dyLoadingView;
    private ImageView mPlayBtn;
    private ControlWrapper mControlWrapper;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure how far the finger moved.
     */
    private int mStartX;
    private int mStartY;

    /**
     * The platform's minimum movement, in pixels, that counts as a drag rather than a tap.
     */
    private int mScaledTouchSlop;

    /**
     * All three constructors repeat the same inflate, lookup, click and slop setup, so a change to
     * one must be made in all.
     */
    public ShortVideoView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shortvideo_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        dyLoadingView = findViewById(R.id.dy_view);
        mPlayBtn = findViewById(R.id.play_btn);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shortvideo_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        dyLoadingView = findViewById(R.id.dy_view);
        mPlayBtn = findViewById(R.id.play_btn);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });


        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shortvideo_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        dyLoadingView = findViewById(R.id.dy_view);
        mPlayBtn = findViewById(R.id.play_btn);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * Returning true on ACTION_DOWN is what keeps the later events of the gesture coming. For
     * example, with a slop of 16, a down at (100,200) and an up at (110,205) moves 10 and 5
     * pixels, both under 16, so a click fires; an up at (130,200) moves 30 pixels and is treated
     * as a swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Both axes must stay strictly under the slop; moving far enough on either axis
                // cancels the click.
                if (Math.abs(endX - mStartX) < mScaledTouchSlop && Math.abs(endY - mStartY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
            }
        }
        // Events other than ACTION_DOWN, including moves and the final up, return false here.
        return false;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // Stores the wrapper that the click listener uses to toggle playback.
        mControlWrapper = controlWrapper;
    }


    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }


    @Override
    public void onPlayerStateChanged(int playerState) {


    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any other state leaves every view unchanged. The play
        // button is shown only on pause and hidden on play. Idle leaves it as it was.
        switch (playState) {
            // Before playback the thumbnail and the loading view cover the video.
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                thumb.setVisibility(VISIBLE);
                dyLoadingView.setVisibility(VISIBLE);

                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                thumb.setVisibility(GONE);
                dyLoadingView.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                thumb.setVisibility(GONE);
                dyLoadingView.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                break;
            // The prepared state only logs and changes no views.
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
                break;
            // An error shows a short toast but leaves every child view's visibility as it was.
            case VideoView.STATE_ERROR: {
                L.e("STATE_ERROR " + hashCode());
                Toast.makeText(getContext(), R.string.player_error_message, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
