/*
 * Draws a row of stars from one shared path and lets a touch set a whole-star rating. The
 * constructor reads the XML attributes, clamps the rating into 0..starCount and builds the path
 * for the final star size. onMeasure fits the row plus padding, and onDraw translates the canvas
 * to each star and colours it by comparing its index with mRating. onTouchEvent maps the touch x
 * to a star count, then redraws and notifies the listener only when that count changes.
 */
package com.telrizo.saniclean.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.saniclean.R;

/**
 * Star rating bar: a row of stars the user taps or drags across to rate in whole stars. XML
 * attributes (app:): starCount (default 5), starRating (default 0), starSize, starSpacing.
 */
public class ViewStar extends View {

    /**
     * This is called only from onTouchEvent when a touch changes the rating, never for the value
     * set from XML.
     */
    public interface OnStarChangeListener {
        /** rate: the number of lit stars; position: index of the last lit star (-1 for none). */
        void OnStarChanged(float rate, int position);
    }

    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private int mStarCount = 5;
    /**
     * It may hold a fraction when set from XML, but touches store only whole numbers.
     */
    private float mRating = 0;
    private int mStarSize;
    private int mStarSpacing;
    private OnStarChangeListener mListener;

    public ViewStar(Context context) {
        this(context, null);
    }

    public ViewStar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mStarSize = (int) (24 * density);
        mStarSpacing = (int) (6 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewStar);
            // Forcing at least one star keeps the measured width and the draw loop valid even when
            // starCount is 0 or negative.
            mStarCount = Math.max(1, a.getInt(R.styleable.ViewStar_starCount, mStarCount));
            mRating = a.getFloat(R.styleable.ViewStar_starRating, mRating);
            mStarSize = a.getDimensionPixelSize(R.styleable.ViewStar_starSize, mStarSize);
            mStarSpacing = a.getDimensionPixelSize(R.styleable.ViewStar_starSpacing, mStarSpacing);
            a.recycle();
        }
        // Clamping happens after the count is known; e.g. starRating 7 with 5 stars becomes 5, and
        // -1 becomes 0.
        mRating = Math.max(0, Math.min(mStarCount, mRating));
        mPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
        // The path depends on mStarSize, so it is built only after the attribute has been read.
        buildStarPath();
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    /** A five-pointed star filling a mStarSize square at the origin. */
    private void buildStarPath() {
        mStarPath.reset();
        float r = mStarSize / 2f;
        float inner = r * 0.45f;
        // The ten points alternate between the outer radius and the inner radius (0.45 r), 36°
        // apart, starting at π/2. At i = 0, y = r - r·sin(π/2) = 0, so the first tip is at top
        // centre.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = (i % 2 == 0) ? r : inner;
            float x = r - (float) (radius * Math.cos(angle));
            float y = r - (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 5 stars of 72 px with 18 px spacing and no padding need 5·72 + 4·18 = 432 px by 72
        // px; resolveSize then applies the parent's limits.
        int w = mStarCount * mStarSize + (mStarCount - 1) * mStarSpacing
                + getPaddingLeft() + getPaddingRight();
        int h = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the view is taller than a star, the row is centred vertically within the padded
        // area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2f;
        for (int i = 0; i < mStarCount; i++) {
            // A fractional rating rounds up visually: 2.5 lights stars 0, 1 and 2, because 2 <
            // 2.5.
            mPaint.setColor(i < mRating ? COLOR_ON : COLOR_OFF);
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (mStarSize + mStarSpacing), top);
            canvas.drawPath(mStarPath, mPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // A touch left of the first star still counts as one star.
                int stars = (int) (x / (mStarSize + mStarSpacing)) + 1;
                // With 72 px stars and 18 px spacing the step is 90 px, so x = 200 gives 2 + 1 = 3
                // stars. Points past the row clamp to starCount. The minimum of 1 means a touch
                // can never reset the rating to zero.
                stars = Math.max(1, Math.min(mStarCount, stars));
                // The comparison is int against float, so a fractional XML rating differs from
                // every whole count and the first touch always notifies.
                if (stars != mRating) {
                    mRating = stars;
                    invalidate();
                    if (mListener != null) {
                        mListener.OnStarChanged(mRating, stars - 1);
                    }
                }
                // On touch-down the view asks its ancestors not to intercept, so a drag across the
                // stars isn't taken over by a scrolling parent.
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // ACTION_CANCEL and other actions get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
