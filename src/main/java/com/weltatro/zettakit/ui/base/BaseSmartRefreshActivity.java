/*
 * Drives paged loading for an activity through a SmartRefreshLayout: pull-down sets the inherited
 * PAGE to 1, load-more advances it until it passes pages, and each then calls getList.
 * closeRefresh ends the refresh when PAGE is 1 and the load-more otherwise, and runs whenever
 * progress is shown or hidden.
 */
package com.weltatro.zettakit.ui.base;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltatro.zettakit.utils.ToastUtils;

public abstract class BaseSmartRefreshActivity extends BaseMVPActivity {

    protected SmartRefreshLayout refreshLayout;

    protected void setFresfresh(final SmartRefreshLayout refresh) {
        refreshLayout = refresh;

        // Header and footer both use the Scale spinner style; the two listeners only forward to
        // onrefresh and onloadMore.
        refresh.setRefreshHeader(new ClassicsHeader(activity).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onrefresh();
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onloadMore();
            }
        });


    }

    protected void onloadMore() {
        PAGE += 1;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
        closeRefresh();
    }

    @Override
    public void hideProgress(String type) {
        super.hideProgress(type);
        closeRefresh();
    }

    protected void onrefresh() {
        PAGE = 1;
        getList();
    }

    /**
     * Hook for fetching page PAGE; the default body does nothing, so a subclass overrides it.
     */
    protected void getList() {

    }

    protected void closeRefresh() {
        if (refreshLayout != null) {
            if (PAGE == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
