package com.telrizo.saniclean.views.videoplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Loading indicator of the video pages: two balls, one red and one cyan, that keep swapping
 * places.
 */
public class DYLoadingView extends View {

    private static final int DURATION_MS = 350;
    private static final int COLOR_LEFT = 0xFFFF0050;
    private static final int COLOR_RIGHT = 0xFF00F0FF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ValueAnimator mAnimator;
    /** 0..1: how far the balls have moved towards each other's place. */
    private float mFraction;
    /** Flips after each swap, so that the colours change sides. */
    private boolean mSwapped;
    private boolean mStartRequested;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 6 * density;
        mGap = 2 * density;
    }

    /** Starts the animation (again); it runs while the view is shown. */
    public void start() {
        mStartRequested = true;
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                mSwapped = !mSwapped;
            }
        });
        mAnimator.start();
    }

    /** Stops the animation and shows the balls at rest. */
    public void stop() {
        mStartRequested = false;
        cancelAnimator();
        mFraction = 0f;
        invalidate();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            cancelAnimator();
        } else if (mStartRequested && isAttachedToWindow()) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStartRequested && getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (5 * mRadius + mGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2.5f * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float distance = 2 * mRadius + mGap;
        float leftX = getWidth() / 2f - distance / 2f;
        // The ball on the left travels right, the one on the right travels left.
        float x1 = leftX + distance * mFraction;
        float x2 = leftX + distance - distance * mFraction;
        int color1 = mSwapped ? COLOR_RIGHT : COLOR_LEFT;
        int color2 = mSwapped ? COLOR_LEFT : COLOR_RIGHT;
        // The ball going right passes in front, scaled up a little; the other shrinks.
        float scale = (float) Math.sin(Math.PI * mFraction) * 0.25f;
        mPaint.setColor(color2);
        canvas.drawCircle(x2, cy, mRadius * (1 - scale), mPaint);
        mPaint.setColor(color1);
        canvas.drawCircle(x1, cy, mRadius * (1 + scale), mPaint);
    }
}
