// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.api;

/**
 * A footer shown below the content when it is pulled up.
 */
public interface RefreshFooter extends RefreshInternal {
}
