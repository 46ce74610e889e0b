/*
 * ScrollView that reports every scroll change's new vertical offset to at most one listener.
 */
package com.weltatro.zettakit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SizeScrollView extends ScrollView {
    OnMoveListener onMoveListener;

    public SizeScrollView(Context context) {
        super(context);
    }

    public SizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener, and passing null stops the reports.
     */
    public void setlistener(OnMoveListener l) {
        onMoveListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset is passed on, and the horizontal and previous offsets are
        // dropped.
        if (onMoveListener!=null)
        {
            onMoveListener.onMove(t);
        }
    }



    /**
     * Callback receiving the scroll view's new vertical offset in pixels.
     */
    public interface OnMoveListener {
        void onMove(int top);
    }
}
