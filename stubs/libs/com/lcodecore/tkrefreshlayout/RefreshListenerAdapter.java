// Stand-in for com.lcodecore:tkrefreshlayout (not served by any registry).
package com.lcodecore.tkrefreshlayout;

/**
 * Callbacks of a {@link TwinklingRefreshLayout}; override the ones needed.
 */
public abstract class RefreshListenerAdapter {
    /** The header was released past its height, or startRefresh was called. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The footer was released past its release point. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
