// Stand-in for com.lcodecore:tkrefreshlayout's TwinklingRefreshLayout (not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh and pull-to-load-more around one content child (a list or a scroll view).
 * Dragging down while the content is at its top pulls out the header; dragging up at its end
 * pulls out the bottom view. Releasing far enough calls the listener's onRefresh / onLoadMore and
 * keeps the view shown until finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float LOAD_FRACTION = 0.9f;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int FINISHING = 2;
    private static final int LOADING = 3;

    private final FrameLayout headContainer;
    private final FrameLayout bottomContainer;
    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;

    private int state = IDLE;
    /** Positive: header pulled out by this many pixels; negative: bottom view pulled out. */
    private float offset;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 60 * density;
        maxHeadHeight = 2 * headHeight;
        bottomHeight = 50 * density;
        maxBottomHeight = 2 * bottomHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headContainer = new FrameLayout(context);
        headContainer.setVisibility(INVISIBLE);
        addView(headContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        bottomContainer = new FrameLayout(context);
        bottomContainer.setVisibility(INVISIBLE);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.BOTTOM));
    }

    public void setHeaderView(IHeaderView header) {
        headContainer.removeAllViews();
        headerView = header;
        if (header != null) {
            headContainer.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBottomView(IBottomView bottom) {
        bottomContainer.removeAllViews();
        bottomView = bottom;
        if (bottom != null) {
            bottomContainer.addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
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
        headContainer.setTranslationY(value - headHeight);
        headContainer.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        bottomContainer.setTranslationY(bottomHeight + value);
        bottomContainer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headContainer && child != bottomContainer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch: keep the gesture so a drag can still pull.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    onDrag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts a pull when the move is mostly vertical and the content cannot scroll that way. */
    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        View content = getContent();
        if (dy > 0 && enableRefresh && !canScroll(content, -1)) {
            pullingDown = true;
            dragging = true;
        } else if (dy < 0 && enableLoadmore && !canScroll(content, 1)) {
            pullingDown = false;
            dragging = true;
        }
    }

    private void onDrag(float dy) {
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

    private void onRelease() {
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

    /** Whether the view, or a container inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        if (!(view instanceof ViewGroup) || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (canScroll(group.getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }
}
