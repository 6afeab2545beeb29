/* Stand-in for the loadingviewfinal library (cn.finalteam.loadingviewfinal), not served by any registry: only the members this app calls. */
package cn.finalteam.loadingviewfinal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh layout (usable from XML) around one content view. Pulling the content down,
 * when it cannot scroll further up, past the header height starts a refresh and calls the
 * {@link OnDefaultRefreshListener}; {@link #onRefreshComplete()} ends it. The header is built in
 * code.
 */
public class PtrFrameLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 250;

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerLabel;
    private final int headerHeight;
    private final int touchSlop;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnDefaultRefreshListener refreshListener;
    private boolean refreshing;
    private boolean autoRefreshPending;
    private int offset;
    private ValueAnimator animator;

    private boolean dragging;
    private float downX;
    private float downY;
    private float dragStartY;
    private int dragStartOffset;

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            autoRefreshPending = false;
            if (!refreshing && !dragging && refreshListener != null) {
                startRefresh();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = Math.round(60 * density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        int size = Math.round(20 * density);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setIndeterminate(true);
        header.addView(headerProgress, new LinearLayout.LayoutParams(size, size));
        headerLabel = new TextView(context);
        headerLabel.setTextSize(13);
        headerLabel.setTextColor(0xFF888888);
        headerLabel.setPadding(Math.round(8 * density), 0, 0, 0);
        header.addView(headerLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        updateHeader();
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Starts a refresh without a pull. The listener is called from the main looper right after
     * the current work. Ignored while a refresh is running.
     */
    public void autoRefresh() {
        if (refreshing || autoRefreshPending || dragging) {
            return;
        }
        autoRefreshPending = true;
        mainHandler.post(autoRefreshTask);
    }

    /** Ends the running refresh and hides the header. */
    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            animateTo(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        animateTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(this);
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev);
                    if (!dragging) {
                        return true;
                    }
                }
                int value = dragStartOffset + (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                applyOffset(Math.max(0, Math.min(value, headerHeight * 3)));
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight && !refreshing && refreshListener != null) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void tryStartDrag(MotionEvent ev) {
        if (refreshing || refreshListener == null) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (dy <= touchSlop || dy < Math.abs(dx) || canContentScrollUp(downX, downY)) {
            return;
        }
        dragging = true;
        stopAnimation();
        dragStartY = ev.getY();
        dragStartOffset = offset;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Whether a view under (x, y) in the content can still scroll up. */
    private boolean canContentScrollUp(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == header) {
                continue;
            }
            // A point outside the child (e.g. on a margin) is taken as its nearest edge.
            float cx = Math.max(0, Math.min(x - child.getX(), child.getWidth()));
            float cy = Math.max(0, Math.min(y - child.getY(), child.getHeight()));
            if (canScrollUpAt(child, cx, cy)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (canScrollUpAt(child, x + group.getScrollX() - child.getX(), y + group.getScrollY() - child.getY())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- offset / animation

    private void applyOffset(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        updateHeader();
    }

    private void animateTo(int target) {
        stopAnimation();
        if (offset == target) {
            updateHeader();
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void updateHeader() {
        if (refreshing) {
            headerLabel.setText("Refreshing...");
            headerProgress.setVisibility(VISIBLE);
        } else {
            headerLabel.setText(offset >= headerHeight ? "Release to refresh" : "Pull down to refresh");
            headerProgress.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        applyOffset(refreshing ? headerHeight : 0);
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        int width = resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Just above the visible area; it comes into view as the content is pulled down.
        header.layout(0, -headerHeight, r - l, 0);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
