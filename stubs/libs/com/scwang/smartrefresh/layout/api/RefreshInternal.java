// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * What a header or footer shows while pulled: percent is the pulled distance over its height
 * (1 or more = releasing starts the refresh or load).
 */
public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onPulling(float percent);

    /** The refresh or load has started. */
    void onStart();
}
