/*
 * One-shot layout callback that places the cover select window once sizes are known.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.view.ViewTreeObserver;

/**
 * Description: 视图完全加载完作的回调
 */
class VideoCoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoCoverSelSeekBar owner;

    VideoCoverLayoutListener(VideoCoverSelSeekBar bar) {
        this.owner = bar;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so that later layout passes do not reset the margin.
        owner.selectWindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Centers the window on the fraction: bound 20, width 600, fraction 0.25, window 40 gives
        // 20 + 150 - 20 = 150.
        owner.selectParams.leftMargin = (int) (VideoCoverSelSeekBar.cropLeftBound + (float) owner.containerParams.width * owner.selectFraction - owner.selectWindow.getWidth() / 2);
        owner.selectWindow.setLayoutParams(owner.selectParams);
    }
}
