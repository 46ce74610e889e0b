/*
 * Fragment version of the list base. findRefresh looks the refresh layout, RecyclerView and empty
 * icon up through findView, so it works only once the view has been inflated, for example from
 * initViews. Refresh and load-more change PAGE and call getList. showListData reads a BaseModel
 * reply, updates pages, replaces or appends adapter rows, and shows or hides the empty icon. On a
 * failed load-more it also steps PAGE back.
 */
package com.weltatro.zettakit.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.BaseModel;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.utils.ToolUtils;
import com.weltatro.zettakit.view.LoadMoreView;
import com.weltatro.zettakit.view.PullDownView;

import java.util.List;

public abstract class BaseListFragment extends BaseMVPFragment {

    protected RecyclerView recycle;
    protected TwinklingRefreshLayout refresh;
    private BaseRecyclerAdapter adapter;
    protected ImageView nore_icon;

    /**
     * findView returns null before onCreateView has inflated contView, so calling this earlier
     * makes the setLayoutManager call throw.
     */
    protected void findRefresh() {
        refresh = findView(R.id.refreshLayout);
        recycle = findView(R.id.recycle);
        nore_icon = findView(R.id.nore_icon);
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
        // Only page 1 changes the icon, so an empty appended page leaves the rows already on
        // screen alone.
        if (nore_icon != null && PAGE == 1) {
            if (show) {
                nore_icon.setVisibility(View.VISIBLE);
            } else {
                nore_icon.setVisibility(View.GONE);
            }
        }
    }

    protected void onloadMore() {
        // PAGE is increased before the check. With pages = 2 and PAGE = 2, PAGE becomes 3, which
        // is more than 2, so the animation ends and the no-data toast shows without a request, and
        // PAGE stays 3.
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

    /**
     * Only code 200 counts as success. With data present, pages comes from getPages and the list
     * replaces the rows on page 1 or is appended on later pages.
     */
    protected <T> void showListData(BaseModel<BasePageModel> body) {
        if (body.getCode() == 200) {
            BasePageModel data = body.getData();
            if (data != null) {
                this.pages = data.getPages();
                List list = data.getList();
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                // The icon is hidden when ToolUtils.isList accepts the list and shown otherwise.
                if (ToolUtils.isList(list)) {
                    showEmptyIcon(false);
                } else {
                    showEmptyIcon(true);
                }
            } else {
                // Null data and any non-200 code both show the empty icon, and showEmptyIcon limits
                // that to page 1. A non-200 code also toasts the server message.
                showEmptyIcon(true);
            }
        } else {
            showEmptyIcon(true);
            ToastUtils.showShort(activity, body.getMessage());
            // The page that failed is asked for again by the next load-more.
            if (PAGE > 1) {
                PAGE--;
            }
        }
    }


    @Override
    public void showProgress() {
        super.showProgress();
        // Ends whichever animation PAGE says is running: the pull-down one on page 1, the
        // load-more one after that.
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
