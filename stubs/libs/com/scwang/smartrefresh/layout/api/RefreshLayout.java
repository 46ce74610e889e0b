// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    /** Hides the header after a refresh. */
    void finishRefresh();

    /** Hides the footer after a load. */
    void finishLoadMore();
}
