package com.weltatro.zettakit.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the open screens in the order they were created, so a screen further down can be closed
 * (breadcrumb jump) or all of them at once (sign-out).
 */
public class ActivityControl {
    private static ActivityControl instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityControl() {
    }

    public static synchronized ActivityControl getScreenManager() {
        if (instance == null) {
            instance = new ActivityControl();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Forgets the screen without finishing it; a screen that was never pushed is ignored.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Finishes the screen and forgets it.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open screen, the calling one included.
     */
    public void popAllActivityOne() {
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
