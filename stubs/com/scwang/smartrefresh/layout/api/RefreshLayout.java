/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.0.x), not served by any registry: only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The refresh layout as the app sees it (views are bound to this interface type).
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Whether an upward pull at the end of the content loads more. */
    RefreshLayout setEnableLoadmore(boolean enable);

    /** Whether scrolling the content to its end loads more without a pull. */
    RefreshLayout setEnableAutoLoadmore(boolean enable);

    /** Starts a refresh as if the user had pulled; false if one is already running. */
    boolean autoRefresh();

    /** Ends the running refresh. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more. */
    RefreshLayout finishLoadmore();
}
