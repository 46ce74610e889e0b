/*
 * Connects a TwinklingRefreshLayout to page-by-page loading, using the page counter PAGE and page
 * total pages held by the base class. A pull-down resets PAGE to 1 and a load-more advances it,
 * and both then call initData for that page. showListData applies the answer, replacing the
 * adapter's items on page 1 and appending them on later pages. closeRefresh stops the spinner that
 * PAGE points to and runs whenever progress is shown or hidden, so PAGE must already hold the
 * requested page by then.
 */
package com.weltatro.zettakit.ui.base;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.weltatro.zettakit.bean.BaseModel;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.view.LoadMoreView;
import com.weltatro.zettakit.view.PullDownView;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseMVPFragment {

    protected TwinklingRefreshLayout refresh;

    /**
     * Until this is called refresh stays null, and setNoRefresh, startRefresh and closeRefresh do
     * nothing.
     */
    protected void setFresfresh(TwinklingRefreshLayout refresh) {
        this.refresh = refresh;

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

    /**
     * Type 1 turns off pull-down only, 2 turns off load-more only, and any other value turns off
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

    protected void onloadMore() {
        // With pages 3 and PAGE 3, PAGE becomes 4, so no request is made: the load-more spinner is
        // closed and a no-data toast is shown.
        PAGE += 1;

        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            initData();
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
        initData();
    }

    protected void showListData(BaseModel<BasePageModel> basePageModel, BaseRecyclerAdapter adapter) {
        if (basePageModel.getCode() == 200) {
            BasePageModel pageModel = basePageModel.getData();
            if (pageModel != null) {
                // pages is taken from every successful answer so that onloadMore knows where the
                // list ends; a null data object leaves both pages and the adapter unchanged.
                pages = pageModel.getPages();
                List list = pageModel.getList();
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
            }
        } else {
            // An error on the first page shows no toast here. A failed later page is asked for
            // again by the next load-more.
            if (PAGE > 1) {
                ToastUtils.showShort(activity, basePageModel.getMessage());
                PAGE--;
            }
        }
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
}
