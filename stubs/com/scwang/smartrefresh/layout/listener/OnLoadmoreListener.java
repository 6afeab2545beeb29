/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.0.x), not served by any registry: only the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
