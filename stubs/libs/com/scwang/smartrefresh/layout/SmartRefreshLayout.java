// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import stubs.PullLayout;

/**
 * Pull-to-refresh and pull-to-load-more around one content child. Dragging down while the content
 * is at its top pulls out the header, dragging up at its end the footer; releasing past their
 * height calls the refresh or load-more listener and keeps them shown until finishRefresh or
 * finishLoadMore.
 */
public class SmartRefreshLayout extends PullLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int headerHeight;
    private final int footerHeight;

    private RefreshInternal header;
    private RefreshInternal footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 60, 50);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
    }

    /**
     * In the library this setter returns the layout so calls can be chained; here it returns
     * nothing.
     */
    public void setRefreshHeader(RefreshInternal refreshHeader) {
        header = refreshHeader;
        putPart(topBox, refreshHeader == null ? null : refreshHeader.getView());
    }

    public void setRefreshFooter(RefreshInternal refreshFooter) {
        footer = refreshFooter;
        putPart(bottomBox, refreshFooter == null ? null : refreshFooter.getView());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        // The library animates the header back to its rest position; this stub sets the offset to
        // 0 at once.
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

    private void setOffset(float value) {
        offset = value;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(value);
        }
        placePart(topBox, header, headerHeight, Math.max(value, 0), true);
        placePart(bottomBox, footer, footerHeight, Math.max(-value, 0), false);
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

    @Override
    protected void onDrag(float dy) {
        if (pullingDown) {
            // The library damps the pull along a curve and by default caps it at 2.5 header
            // heights; here the pull is linear, half the finger's distance, and capped at 2
            // heights (a 300 px drag gives 150 px).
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

    @Override
    protected void onRelease() {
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
}
