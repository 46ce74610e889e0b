// Stand-in for com.scwang.smartrefresh:SmartRefreshLayout v1 (not served by any registry).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A label shown while pulled: the pull text, the release text once pulled far enough, and the
 * running text once started.
 */
public abstract class InternalClassics extends TextView implements RefreshInternal {
    private final String pull;
    private final String release;
    private final String running;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    /**
     * Only a centred text: the library's classic header and footer also show an arrow, a progress
     * image and a finished text, none of which appear here.
     */
    protected InternalClassics(Context context, String pull, String release, String running) {
        super(context);
        this.pull = pull;
        this.release = release;
        this.running = running;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#666666"));
        setText(pull);
    }

    public InternalClassics setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        setText(percent >= 1 ? release : pull);
    }

    @Override
    public void onStart() {
        setText(running);
    }
}
