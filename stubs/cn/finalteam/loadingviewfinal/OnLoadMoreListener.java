/* Stand-in for the loadingviewfinal library (cn.finalteam.loadingviewfinal), not served by any registry: only the members this app calls. */
package cn.finalteam.loadingviewfinal;

/** Called when the list has been scrolled to its end and more rows may be loaded. */
public interface OnLoadMoreListener {
    void loadMore();
}
