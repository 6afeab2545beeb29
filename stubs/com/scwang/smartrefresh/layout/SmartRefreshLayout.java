/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.0.x), not served by any registry: only the members this app calls. */
package com.scwang.smartrefresh.layout;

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
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Layout (usable from XML) that wraps one content view. Pulling the content down while it cannot
 * scroll further up past the header height starts a refresh; pulling it up while it cannot scroll
 * further down starts a load-more. The header and footer are built in code.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    /** Content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 250;

    private final Indicator header;
    private final Indicator footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = false;

    private int state = STATE_IDLE;
    private boolean autoRefreshPending;
    private boolean autoLoadmorePending;
    private int offset;
    private ValueAnimator animator;

    private int dragMode = DRAG_NONE;
    private float downX;
    private float downY;
    private float dragStartY;
    private int dragStartOffset;

    private View scrollTarget;

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            autoRefreshPending = false;
            if (state == STATE_IDLE && dragMode == DRAG_NONE && refreshListener != null) {
                startRefresh();
            }
        }
    };

    private final Runnable autoLoadmoreTask = new Runnable() {
        @Override
        public void run() {
            autoLoadmorePending = false;
            if (canAutoLoadmore()) {
                startLoadmore();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!autoLoadmorePending && canAutoLoadmore()) {
                autoLoadmorePending = true;
                mainHandler.post(autoLoadmoreTask);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);
        header = new Indicator(context);
        footer = new Indicator(context);
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        updateIndicators();
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    /**
     * Starts a refresh without a pull. The refresh listener is called from the main looper right
     * after the current work (so callers may finish their setup first). Returns false and does
     * nothing while a refresh or load-more is running.
     */
    @Override
    public boolean autoRefresh() {
        if (state != STATE_IDLE || autoRefreshPending || dragMode != DRAG_NONE) {
            return false;
        }
        autoRefreshPending = true;
        mainHandler.post(autoRefreshTask);
        return true;
    }

    /**
     * The refresh ends at once and the content slides straight back, with no finished state shown;
     * the library's no-argument finishRefresh instead waits until about a second has passed since
     * the refresh began.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            animateTo(0);
        }
        return this;
    }

    /**
     * The load-more ends at once with no finished state shown, and the content slides back; the
     * library's no-argument finishLoadmore waits for a short minimum time like finishRefresh.
     */
    @Override
    public RefreshLayout finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
            animateTo(0);
        }
        return this;
    }

    // ---------------------------------------------------------------- refresh / load-more

    private void startRefresh() {
        state = STATE_REFRESHING;
        animateTo(indicatorHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = STATE_LOADING;
        animateTo(-indicatorHeight);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private boolean canAutoLoadmore() {
        if (!enableAutoLoadmore || !enableLoadmore || loadmoreListener == null
                || state != STATE_IDLE || dragMode != DRAG_NONE || autoRefreshPending) {
            return false;
        }
        View target = findScrollTarget();
        // Only once the user has scrolled the content away from its top and reached its end.
        return target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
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
                dragMode = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    tryStartDrag(ev);
                }
                return dragMode != DRAG_NONE;
            default:
                return dragMode != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch (empty area): keep the gesture so a pull still works.
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    tryStartDrag(ev);
                    if (dragMode == DRAG_NONE) {
                        return true;
                    }
                }
                int value = dragStartOffset + (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                int max = indicatorHeight * 3;
                if (dragMode == DRAG_DOWN) {
                    value = Math.max(0, Math.min(value, max));
                } else {
                    value = Math.max(-max, Math.min(value, 0));
                }
                applyOffset(value);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragMode != DRAG_NONE) {
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != DRAG_NONE) {
                    dragMode = DRAG_NONE;
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void tryStartDrag(MotionEvent ev) {
        if (state != STATE_IDLE) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0 && refreshListener != null && !canContentScroll(-1, downX, downY)) {
            dragMode = DRAG_DOWN;
        } else if (dy < 0 && enableLoadmore && loadmoreListener != null && !canContentScroll(1, downX, downY)) {
            dragMode = DRAG_UP;
        } else {
            return;
        }
        stopAnimation();
        dragStartY = ev.getY();
        dragStartOffset = offset;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void release() {
        int mode = dragMode;
        dragMode = DRAG_NONE;
        if (mode == DRAG_DOWN && offset >= indicatorHeight && state == STATE_IDLE) {
            startRefresh();
        } else if (mode == DRAG_UP && -offset >= indicatorHeight && state == STATE_IDLE) {
            startLoadmore();
        } else {
            animateTo(0);
        }
    }

    /** Whether a view under (x, y) in the content can still scroll in the direction (-1 up, 1 down). */
    private boolean canContentScroll(int direction, float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == header || child == footer) {
                continue;
            }
            // A point outside the child (e.g. on a margin) is taken as its nearest edge.
            float cx = Math.max(0, Math.min(x - child.getX(), child.getWidth()));
            float cy = Math.max(0, Math.min(y - child.getY(), child.getHeight()));
            if (canScrollAt(child, direction, cx, cy)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollAt(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getX();
                float cy = y + group.getScrollY() - child.getY();
                if (canScrollAt(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View findScrollTarget() {
        if (scrollTarget != null && isDescendant(scrollTarget)) {
            return scrollTarget;
        }
        scrollTarget = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer) {
                continue;
            }
            View found = findScrollable(child);
            if (found != null) {
                scrollTarget = found;
                break;
            }
        }
        return scrollTarget;
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView
                || view instanceof RecyclerView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean isDescendant(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == this) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    // ---------------------------------------------------------------- offset / animation

    private void applyOffset(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        updateIndicators();
    }

    private void animateTo(int target) {
        stopAnimation();
        if (offset == target) {
            updateIndicators();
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

    /**
     * The header and footer here are a fixed spinner with fixed English labels and cannot be
     * replaced; the library lets callers supply their own header and footer views.
     */
    private void updateIndicators() {
        if (state == STATE_REFRESHING) {
            header.show("Refreshing...", true);
        } else {
            header.show(offset >= indicatorHeight ? "Release to refresh" : "Pull down to refresh", false);
        }
        if (state == STATE_LOADING) {
            footer.show("Loading...", true);
        } else {
            footer.show(-offset >= indicatorHeight ? "Release to load more" : "Pull up to load more", false);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        stopAnimation();
        applyOffset(state == STATE_REFRESHING ? indicatorHeight : state == STATE_LOADING ? -indicatorHeight : 0);
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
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
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidthSpec, indicatorHeightSpec);
        footer.measure(indicatorWidthSpec, indicatorHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Above and below the visible area; they come into view as the content is moved.
        header.layout(0, -indicatorHeight, width, 0);
        footer.layout(0, height, width, height + indicatorHeight);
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

    /** Header / footer row: a small spinner and a label. */
    private static final class Indicator extends LinearLayout {
        private final ProgressBar progress;
        private final TextView label;

        Indicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = context.getResources().getDisplayMetrics().density;
            int size = Math.round(20 * density);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            addView(progress, new LinearLayout.LayoutParams(size, size));
            label = new TextView(context);
            label.setTextSize(13);
            label.setTextColor(0xFF888888);
            label.setPadding(Math.round(8 * density), 0, 0, 0);
            addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void show(String text, boolean busy) {
            label.setText(text);
            progress.setVisibility(busy ? VISIBLE : GONE);
        }
    }
}
