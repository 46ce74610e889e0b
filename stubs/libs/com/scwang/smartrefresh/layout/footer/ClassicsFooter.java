// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Footer label: 上拉加载更多, then 释放立即加载 once pulled far enough, and 正在加载... while loading.
 */
public class ClassicsFooter extends InternalClassics {

    public ClassicsFooter(Context context) {
        super(context, "上拉加载更多", "释放立即加载", "正在加载...");
    }
}
