/* Stand-in for the loadingviewfinal library (cn.finalteam.loadingviewfinal), not served by any registry: only the members this app calls. */
package cn.finalteam.loadingviewfinal;

/** Called when a pull-to-refresh (or autoRefresh) starts. */
public interface OnDefaultRefreshListener {
    void onRefreshBegin(PtrFrameLayout frame);
}
