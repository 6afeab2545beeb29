/* Stand-in for the loadingviewfinal library (cn.finalteam.loadingviewfinal), not served by any registry: only the members this app calls. */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that asks for more rows: while {@link #setHasLoadMore(boolean)} is true a "loading"
 * footer row is shown, and when the list is scrolled so that its last row is visible the
 * {@link OnLoadMoreListener} is called once, until {@link #onLoadMoreComplete()}.
 */
public class ListViewFinal extends ListView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout footer;
    private boolean footerAdded;

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener userScrollListener;
    private boolean hasLoadMore;
    private boolean loading;
    private boolean loadPending;

    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            loadPending = false;
            if (hasLoadMore && !loading && loadMoreListener != null) {
                loading = true;
                loadMoreListener.loadMore();
            }
        }
    };

    public ListViewFinal(Context context) {
        super(context);
        init(context);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * density);
        footer.setPadding(0, padding, 0, padding);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        int size = Math.round(20 * density);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        footer.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText("Loading...");
        label.setTextSize(13);
        label.setTextColor(0xFF888888);
        label.setPadding(Math.round(8 * density), 0, 0, 0);
        footer.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Whether more rows exist; shows or hides the loading footer. */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        if (hasLoadMore && !footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        } else if (!hasLoadMore && footerAdded) {
            removeFooterView(footer);
            footerAdded = false;
        }
    }

    /** The requested rows have arrived; the next scroll to the end may load again. */
    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The list keeps its own listener for load-more and passes the events on.
        this.userScrollListener = listener;
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!hasLoadMore || loading || loadPending || loadMoreListener == null) {
            return;
        }
        ListAdapter adapter = getAdapter();
        int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (rows <= 0 || visibleItemCount == 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Called from layout or scrolling; the listener runs right after.
            loadPending = true;
            mainHandler.post(loadMoreTask);
        }
    }
}
