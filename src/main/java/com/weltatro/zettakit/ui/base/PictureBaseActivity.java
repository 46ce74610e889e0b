package com.weltatro.zettakit.ui.base;

/**
 * Base of the full-screen picture viewer. It is a BaseMVPActivity (presenter, transfers, EventBus
 * and the update broadcast), but it has no top bar, and its status bar is set by the viewer itself.
 */
public abstract class PictureBaseActivity extends BaseMVPActivity {

    @Override
    protected void setStatubarColor() {
        // The viewer sets its own status bar in initView, so the white bar of the other screens is
        // not applied first.
    }
}
