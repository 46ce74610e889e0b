/*
 * Base for list screens that pair a TwinklingRefreshLayout with a RecyclerView and an empty-state
 * icon. findRefresh wires these views and installs the subclass's layout manager and adapter.
 * Pull-down sets PAGE back to 1 and pull-up advances PAGE; both then call getList, which
 * subclasses override to request that page. showListData replaces the adapter data on page 1 and
 * appends it otherwise. Progress callbacks also end the refresh or load-more animation.
 */
package com.weltatro.zettakit.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.view.LoadMoreView;
import com.weltatro.zettakit.view.PullDownView;

import java.util.List;

public abstract class BaseListActivity extends BaseMVPActivity {

    protected RecyclerView recycle;
    protected TwinklingRefreshLayout refresh;
    private BaseRecyclerAdapter adapter;
    private ImageView nore_icon;

    /**
     * The activity layout must contain the refreshLayout, recycle and nore_icon ids. getAdapter
     * must return a BaseRecyclerAdapter, or the cast below throws ClassCastException.
     */
    protected void findRefresh() {
        refresh = findViewById(R.id.refreshLayout);
        recycle = findViewById(R.id.recycle);
        nore_icon = findViewById(R.id.nore_icon);
        recycle.setLayoutManager(getLayoutManager());
        adapter = (BaseRecyclerAdapter) getAdapter();
        recycle.setAdapter(adapter);

        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                onrefresh();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                onloadMore();
            }
        });
    }

    protected void setRecycleAdapterManager() {
        if (recycle != null) {
            recycle.setLayoutManager(getLayoutManager());
            adapter = (BaseRecyclerAdapter) getAdapter();
            recycle.setAdapter(adapter);
        }
    }

    /**
     * 1 disables pull-to-refresh only, 2 disables load-more only, and any other value disables
     * both.
     */
    protected void setNoRefresh(int type) {
        if (refresh != null) {
            if (type == 1) {
                refresh.setEnableRefresh(false);
            } else if (type == 2) {
                refresh.setEnableLoadmore(false);
            } else {
                refresh.setEnableRefresh(false);
                refresh.setEnableLoadmore(false);
            }
        }
    }

    protected void startRefresh() {
        if (refresh != null) {
            refresh.startRefresh();
        }
    }

    protected void showEmptyIcon(boolean show) {
        // Acts only on page 1, so an empty later page does not put the icon over rows that are
        // already shown.
        if (nore_icon != null && PAGE == 1) {
            if (show) {
                nore_icon.setVisibility(View.VISIBLE);
            } else {
                nore_icon.setVisibility(View.GONE);
            }
        }
    }

    protected void onloadMore() {
        // PAGE is increased before the check. With pages = 3 and PAGE = 3, PAGE becomes 4, which
        // is more than 3, so the animation ends and the no-data toast shows while PAGE stays 4.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    protected void onrefresh() {
        PAGE = 1;
        getList();
    }

    protected <T> void showListData(BasePageModel<T> body) {
        List<T> list = body.getList();
        // The total page count is read from the model's offset field, and onloadMore compares PAGE
        // against it.
        this.pages = body.getOffset();
        if (PAGE == 1) {
            adapter.setData(list);
        } else {
            adapter.setMoreData(list);
        }
    }


    @Override
    public void showProgress() {
        super.showProgress();
        // closeRefresh picks finishRefreshing or finishLoadmore according to PAGE.
        closeRefresh();
    }

    @Override
    public void hideProgress(String type) {
        super.hideProgress(type);
        closeRefresh();
    }

    protected void closeRefresh() {
        if (refresh != null) {
            if (PAGE == 1) {
                refresh.finishRefreshing();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    /**
     * No-op by default; subclasses override it to request page PAGE.
     */
    protected void getList() {

    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter getAdapter();


}
