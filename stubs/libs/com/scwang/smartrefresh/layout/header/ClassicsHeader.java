// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Header label: 下拉刷新, then 释放立即刷新 once pulled far enough, and 正在刷新... while refreshing.
 */
public class ClassicsHeader extends InternalClassics {

    public ClassicsHeader(Context context) {
        super(context, "下拉刷新", "释放立即刷新", "正在刷新...");
    }
}
