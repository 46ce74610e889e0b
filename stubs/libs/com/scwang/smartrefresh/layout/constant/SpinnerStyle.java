// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer follows the pull: Translate slides it in at its own height, Scale
 * stretches it to the pulled distance.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
