// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh and pull-to-load-more around one content child. Dragging down while the content
 * is at its top pulls out the header, dragging up at its end the footer; releasing past their
 * height calls the refresh or load-more listener and keeps them shown until finishRefresh or
 * finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final FrameLayout headerBox;
    private final FrameLayout footerBox;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private RefreshInternal header;
    private RefreshInternal footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    /** Positive: header pulled out by this many pixels; negative: footer pulled out. */
    private float offset;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerBox = new FrameLayout(context);
        headerBox.setVisibility(INVISIBLE);
        addView(headerBox, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        footerBox = new FrameLayout(context);
        footerBox.setVisibility(INVISIBLE);
        addView(footerBox, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
    }

    public void setRefreshHeader(RefreshInternal refreshHeader) {
        header = refreshHeader;
        putPart(headerBox, refreshHeader);
    }

    public void setRefreshFooter(RefreshInternal refreshFooter) {
        footer = refreshFooter;
        putPart(footerBox, refreshFooter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            setOffset(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            setOffset(0);
        }
    }

    private static void putPart(FrameLayout box, RefreshInternal part) {
        box.removeAllViews();
        if (part != null) {
            box.addView(part.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(value);
        }
        placePart(headerBox, header, headerHeight, Math.max(value, 0), true);
        placePart(footerBox, footer, footerHeight, Math.max(-value, 0), false);
    }

    /** Shows shown pixels of a part: Scale sizes its box to them, Translate slides the box in. */
    private static void placePart(FrameLayout box, RefreshInternal part, int height, float shown, boolean top) {
        box.setVisibility(shown > 0 ? VISIBLE : INVISIBLE);
        ViewGroup.LayoutParams params = box.getLayoutParams();
        int boxHeight = height;
        if (part != null && part.getSpinnerStyle() == SpinnerStyle.Scale && shown > 0) {
            boxHeight = (int) shown;
            box.setTranslationY(0);
        } else {
            box.setTranslationY(top ? shown - height : height - shown);
        }
        if (params.height != boxHeight) {
            params.height = boxHeight;
            box.setLayoutParams(params);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerBox && child != footerBox) {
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
        if (dy > 0 && !canScroll(content, -1)) {
            pullingDown = true;
            dragging = true;
        } else if (dy < 0 && !canScroll(content, 1)) {
            pullingDown = false;
            dragging = true;
        }
    }

    private void onDrag(float dy) {
        if (pullingDown) {
            float value = Math.max(0, Math.min(dy * DRAG_RATE, 2 * headerHeight));
            setOffset(value);
            if (header != null) {
                header.onPulling(value / headerHeight);
            }
        } else {
            float value = Math.max(0, Math.min(-dy * DRAG_RATE, 2 * footerHeight));
            setOffset(-value);
            if (footer != null) {
                footer.onPulling(value / footerHeight);
            }
        }
    }

    private void onRelease() {
        if (pullingDown && offset >= headerHeight) {
            state = REFRESHING;
            setOffset(headerHeight);
            if (header != null) {
                header.onStart();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (!pullingDown && -offset >= footerHeight) {
            state = LOADING;
            setOffset(-footerHeight);
            if (footer != null) {
                footer.onStart();
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            setOffset(0);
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
