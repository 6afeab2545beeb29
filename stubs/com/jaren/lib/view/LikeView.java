/* Stand-in for LikeView (com.jaren.lib.view, com.jaren:likeview), not served by any registry: only the members this app calls. */
package com.jaren.lib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Checkable;

/**
 * A heart that is either checked (filled red) or not (grey outline).
 * setChecked sets the state without animation; toggle flips it with a short "pop" animation;
 * toggleWithoutAnimator flips it silently. A click toggles the heart by itself only when no
 * OnClickListener is set: this app sets one and does the toggling in it.
 */
public class LikeView extends View implements Checkable {
    private static final int CHECKED_COLOR = Color.rgb(0xF2, 0x3C, 0x3C);
    private static final int UNCHECKED_COLOR = Color.rgb(0xBB, 0xBB, 0xBB);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean checked;
    private float scale = 1f;
    private ValueAnimator animator;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        cancelAnimation();
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Flips the state with an animation. */
    @Override
    public void toggle() {
        setChecked(!checked);
        animator = ValueAnimator.ofFloat(0.3f, 1f);
        animator.setDuration(350);
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Flips the state without animation. */
    public void toggleWithoutAnimator() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!hasOnClickListeners()) {
            toggle();
            return true;
        }
        return handled;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scale = 1f;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, new int[]{android.R.attr.state_checked});
        }
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(w, h) * 0.85f * scale;
        if (side <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float left = cx - side / 2f;
        float top = cy - side / 2f;
        heart.reset();
        // a heart drawn in a side x side box: two lobes on top, point at the bottom
        heart.moveTo(cx, top + side * 0.28f);
        heart.cubicTo(cx, top + side * 0.05f, left, top, left, top + side * 0.32f);
        heart.cubicTo(left, top + side * 0.60f, cx - side * 0.18f, top + side * 0.78f, cx, top + side * 0.95f);
        heart.cubicTo(cx + side * 0.18f, top + side * 0.78f, left + side, top + side * 0.60f, left + side, top + side * 0.32f);
        heart.cubicTo(left + side, top, cx, top + side * 0.05f, cx, top + side * 0.28f);
        heart.close();
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CHECKED_COLOR);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2f, side / 12f));
            paint.setColor(UNCHECKED_COLOR);
        }
        canvas.drawPath(heart, paint);
    }
}
