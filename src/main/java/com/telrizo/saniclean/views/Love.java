/*
 * Each addLoveView call turns a screen point into this layout's coordinates, adds a new HeartView
 * child centred above it and runs an appear-then-leave animation on that child. When the animation
 * ends, the heart is removed on a later message-loop turn. Hearts from separate taps animate
 * independently, and the only thing they share is the random tilt generator. HeartView rebuilds
 * its outline from its size in onSizeChanged and fills it in onDraw.
 */
package com.telrizo.saniclean.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Transparent layer over a video page. addLoveView pops a red heart up where the user double
 * tapped; the heart floats up, grows, fades and is removed.
 */
public class Love extends RelativeLayout {

    /**
     * Each heart gets one of these tilts, in degrees, picked at random, so quick repeated taps
     * don't stack identical hearts.
     */
    private static final float[] ANGLES = {-30f, -15f, 0f, 15f, 30f};

    private final Random mRandom = new Random();
    private final int mHeartSize;

    public Love(Context context) {
        this(context, null);
    }

    public Love(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 90 dp in pixels, computed once here; e.g. at density 2.0 each heart is 180 px square.
        mHeartSize = (int) (90 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows a heart at the screen point (x, y), e.g. MotionEvent.getRawX()/getRawY().
     */
    public void addLoveView(float x, float y) {
        // Subtracting this layout's on-screen origin gives local coordinates; e.g. a tap at raw
        // (500, 900) on a layout placed at (0, 200) becomes (500, 700).
        int[] location = new int[2];
        getLocationOnScreen(location);
        float localX = x - location[0];
        float localY = y - location[1];

        final HeartView heart = new HeartView(getContext());
        // With a 180 px heart and local point (500, 700), the margins come out as left 410 and top
        // 520, so the heart's bottom edge lands on the finger.
        LayoutParams params = new LayoutParams(mHeartSize, mHeartSize);
        // The heart sits just above the finger, centred on it.
        params.leftMargin = (int) (localX - mHeartSize / 2f);
        params.topMargin = (int) (localY - mHeartSize);
        heart.setRotation(ANGLES[mRandom.nextInt(ANGLES.length)]);
        addView(heart, params);

        // The heart shrinks from 1.6x to full size while fading in. The overshoot interpolator
        // carries the scale briefly past 1 before it settles.
        AnimatorSet appear = new AnimatorSet();
        appear.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 1.6f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 1.6f, 1f),
                ObjectAnimator.ofFloat(heart, "alpha", 0f, 1f));
        appear.setDuration(150);
        appear.setInterpolator(new OvershootInterpolator());

        // The heart rises 1.5 heart heights (270 px for a 180 px heart) while growing to 1.8x and
        // fading out, and it speeds up as it goes.
        AnimatorSet leave = new AnimatorSet();
        leave.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -mHeartSize * 1.5f),
                ObjectAnimator.ofFloat(heart, "scaleX", 1f, 1.8f),
                ObjectAnimator.ofFloat(heart, "scaleY", 1f, 1.8f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        leave.setDuration(600);
        // Inside the sequential set, this delay holds the heart still for 250 ms after it appears,
        // so the whole effect lasts about 1 s.
        leave.setStartDelay(250);
        leave.setInterpolator(new AccelerateInterpolator());

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(appear, leave);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting moves the removal out of the animator's end callback to the next turn of
                // the UI thread's message loop.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }
        });
        all.start();
    }

    /** A filled red heart that fills its bounds. */
    private static class HeartView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        HeartView(Context context) {
            super(context);
            mPaint.setColor(0xFFFF2C55);
            mPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * The path is rebuilt from w and h on every size change, so it always fills the current
         * bounds. Before the first layout it is empty and draws nothing.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mPath.reset();
            // The outline starts at the dip at top centre, runs down the left lobe to the bottom
            // point (w/2, h) and comes back up the right lobe, mirrored about x = w/2.
            mPath.moveTo(w / 2f, h / 5f);
            mPath.cubicTo(5f * w / 14, 0, 0, h / 15f, w / 28f, 2f * h / 5);
            mPath.cubicTo(w / 14f, 2f * h / 3, 3f * w / 7, 5f * h / 6, w / 2f, h);
            mPath.cubicTo(4f * w / 7, 5f * h / 6, 13f * w / 14, 2f * h / 3, 27f * w / 28, 2f * h / 5);
            mPath.cubicTo(w, h / 15f, 9f * w / 14, 0, w / 2f, h / 5f);
            mPath.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Scale, rotation and alpha come from the view's own properties, so the path stays in
            // unscaled view coordinates.
            canvas.drawPath(mPath, mPaint);
        }
    }
}
