/*
 * A pull-to-refresh header that shows one text label and changes it as the refresh layout reports
 * the pull. The label reads the pull prompt below full height, the release prompt at or past it,
 * the refreshing text once the refresh animation starts, and the pull prompt again on reset.
 */
package com.weltatro.zettakit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.weltatro.zettakit.R;

/**
 * Header whose label tracks the pull state; reset restores the pull prompt.
 */
public class PullDownView extends FrameLayout implements IHeaderView {
    /**
     * Labels are fixed strings, not read from resources.
     */
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新...";

    private TextView head_text;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so FrameLayout's default layout params apply when it is added
        // as the child.
        View view = View.inflate(getContext(), R.layout.head_view, null);
        head_text = view.findViewById(R.id.head_text);
        addView(view);
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // fraction reaches 1 when the header is pulled to its full height; from there a release
        // refreshes.
        if (fraction < 1f) {
            head_text.setText(pullDownStr);
        } else {
            head_text.setText(releaseRefreshStr);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // At or past full height the release text stays until startAnim replaces it.
        if (fraction < 1f) {
            head_text.setText(pullDownStr);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        head_text.setText(refreshingStr);
    }

    @Override
    public void onFinish(OnAnimEndListener listener) {
        // There is no finish animation: the callback runs at once so the layout can go on closing
        // the header.
        listener.onAnimEnd();
    }

    @Override
    public void reset() {
        head_text.setText(pullDownStr);
    }

    @Override
    public View getView() {
        // The header itself is the view the layout places.
        return this;
    }
}
