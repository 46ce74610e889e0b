// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.api;

/**
 * A header shown above the content when it is pulled down.
 */
public interface RefreshHeader extends RefreshInternal {
}
