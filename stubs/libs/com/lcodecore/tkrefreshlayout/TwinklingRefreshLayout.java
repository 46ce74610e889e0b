// Stand-in for com.lcodecore:tkrefreshlayout's TwinklingRefreshLayout (not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import stubs.PullLayout;

/**
 * Pull-to-refresh and pull-to-load-more around one content child (a list or a scroll view).
 * Dragging down while the content is at its top pulls out the header; dragging up at its end
 * pulls out the bottom view. Releasing far enough calls the listener's onRefresh / onLoadMore and
 * keeps the view shown until finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends PullLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float LOAD_FRACTION = 0.9f;

    private static final int REFRESHING = 1;
    private static final int FINISHING = 2;
    private static final int LOADING = 3;

    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 60, 50);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 60 * density;
        maxHeadHeight = 2 * headHeight;
        bottomHeight = 50 * density;
        maxBottomHeight = 2 * bottomHeight;
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        putPart(topBox, header == null ? null : header.getView());
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = bottom;
        putPart(bottomBox, bottom == null ? null : bottom.getView());
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Shows the header as if pulled and released, and calls onRefresh. Ignored while refresh is
     * disabled or a refresh or load is running.
     */
    public void startRefresh() {
        if (enableRefresh && state == IDLE) {
            beginRefresh();
        }
    }

    /** Hides the header once its finishing animation has ended. */
    public void finishRefreshing() {
        if (state != REFRESHING) {
            return;
        }
        state = FINISHING;
        OnAnimEndListener hide = new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                if (state == FINISHING) {
                    state = IDLE;
                    setOffset(0);
                    if (headerView != null) {
                        headerView.reset();
                    }
                }
            }
        };
        if (headerView != null) {
            headerView.onFinish(hide);
        } else {
            hide.onAnimEnd();
        }
    }

    /** Hides the bottom view. */
    public void finishLoadmore() {
        if (state != LOADING) {
            return;
        }
        state = IDLE;
        if (bottomView != null) {
            bottomView.onFinish();
        }
        setOffset(0);
        if (bottomView != null) {
            bottomView.reset();
        }
    }

    private void beginRefresh() {
        state = REFRESHING;
        setOffset(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void beginLoadMore() {
        state = LOADING;
        setOffset(-bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(maxBottomHeight, bottomHeight);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(value);
        }
        topBox.setTranslationY(value - headHeight);
        topBox.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        bottomBox.setTranslationY(bottomHeight + value);
        bottomBox.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected boolean canPull(boolean down) {
        return down ? enableRefresh : enableLoadmore;
    }

    @Override
    protected void onDrag(float dy) {
        if (pullingDown) {
            float value = Math.max(0, Math.min(dy * DRAG_RATE, maxHeadHeight));
            setOffset(value);
            if (headerView != null) {
                headerView.onPullingDown(value / headHeight, maxHeadHeight, headHeight);
            }
        } else {
            float value = Math.max(0, Math.min(-dy * DRAG_RATE, maxBottomHeight));
            setOffset(-value);
            if (bottomView != null) {
                bottomView.onPullingUp(-value / bottomHeight, maxBottomHeight, bottomHeight);
            }
        }
    }

    @Override
    protected void onRelease() {
        if (pullingDown) {
            float fraction = offset / headHeight;
            if (headerView != null) {
                headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
            }
            if (fraction >= 1) {
                beginRefresh();
            } else {
                setOffset(0);
                if (headerView != null) {
                    headerView.reset();
                }
            }
        } else {
            float fraction = offset / bottomHeight;
            if (bottomView != null) {
                bottomView.onPullReleasing(fraction, maxBottomHeight, bottomHeight);
            }
            if (fraction <= -LOAD_FRACTION) {
                beginLoadMore();
            } else {
                setOffset(0);
                if (bottomView != null) {
                    bottomView.reset();
                }
            }
        }
    }
}
