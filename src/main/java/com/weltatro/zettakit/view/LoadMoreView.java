/*
 * Footer for a pull-up refresh layout built on the tkrefreshlayout IBottomView callbacks: it
 * inflates a bottom layout holding one text label and changes only that label's text as the host
 * layout reports pull progress, the start of loading and a reset.
 */
package com.weltatro.zettakit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.weltatro.zettakit.R;

public class LoadMoreView extends FrameLayout implements IBottomView{
    private String pullUpStr   = "上拉加载更多";
    private String releaseRefreshStr = "松开刷新数据";
    private String refreshingStr = "正在刷新...";

    private TextView bot_text;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root and then adding the result makes this frame the inflated
        // view's parent.
        View view = View.inflate(getContext(), R.layout.bottom_view,  null);
        bot_text = view.findViewById(R.id.bot_text);
        addView(view);
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // For example, a fraction of -0.5 shows the pull prompt, while -0.95 shows the release
        // prompt.
        if(fraction > -0.9f){
            bot_text.setText(pullUpStr);
        }
        if(fraction <= -0.9f){
            bot_text.setText(releaseRefreshStr);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        bot_text.setText(refreshingStr);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {
        // Restores the first prompt so the next pull starts from the initial text.
        bot_text.setText(pullUpStr);
    }

    @Override
    public View getView() {
        // Returns the frame itself, since the inflated label lives inside it.
        return this;
    }
}
