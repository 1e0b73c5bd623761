package com.bririrex.app.ui.player;

import android.view.View;

/**
 * The toggle button of a frame view: a hidden panel comes back as the small corner picture, and
 * the small picture is hidden.
 */
class ContentModeClickListener implements View.OnClickListener {
    final AbsFrameView frameView;

    ContentModeClickListener(AbsFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onClick(View v) {
        if (frameView.getContentMode() == ScreenMode.hide) {
            frameView.setContentMode(ScreenMode.small_right_top);
        } else if (frameView.getContentMode() == ScreenMode.small_right_top) {
            frameView.setContentMode(ScreenMode.hide);
        }
    }
}
