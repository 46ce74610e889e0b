package com.weltatro.zettakit.utils;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Guards a view against repeated taps: the view stops taking clicks until the timer ends.
 */
public class ClickTime extends CountDownTimer {
    private final View view;

    public ClickTime(View view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        if (view != null) {
            view.setClickable(false);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.setClickable(true);
        }
    }
}
