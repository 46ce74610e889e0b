/*
 * Refresh base for activities that pass in their own TwinklingRefreshLayout rather than having it
 * found by id. Pull-down sets PAGE back to 1 and pull-up advances it, and both then call getData
 * to fetch that page. showListData takes the adapter as an argument and replaces or appends rows
 * according to PAGE. Progress callbacks end the matching refresh animation.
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

public abstract class BaseRefreshActivity extends BaseMVPActivity {

    protected TwinklingRefreshLayout refresh;

    /**
     * Must be called before setNoRefresh, startRefresh or closeRefresh do anything, since each of
     * them checks that refresh is set.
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

    protected void onloadMore() {
        // PAGE is increased before the check. With pages = 1, the first pull-up makes PAGE 2,
        // which is more than 1, so the animation ends and the no-data toast shows without calling
        // getData.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getData();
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

    /**
     * Code 200 with null data leaves the adapter and pages unchanged.
     */
    protected <T> void showListData(BaseModel<BasePageModel<T>> body, BaseRecyclerAdapter adapter) {
        if (body.getCode() == 200) {
            BasePageModel<T> data = body.getData();
            if (data != null) {
                this.pages = data.getPages();
                List<T> list = data.getList();
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
            }
        } else {
            // A failing first page shows no message. Failures while loading more toast the server
            // message, and the next load-more asks for the failed page again.
            if (PAGE > 1) {
                ToastUtils.showShort(activity, body.getMessage());
                PAGE--;
            }
        }
    }

    protected void onrefresh() {
        // Sets PAGE back to 1 so that showListData replaces rows instead of appending them.
        PAGE = 1;
        getData();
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
