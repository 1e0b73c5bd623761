/*
 * Reacts to cover seek bar moves by storing the seek time in the screen. While the screen isn't
 * finishing, it either runs the task queue at once or, when the screen is busy, shows the wait
 * state and flags the seek for later.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.seekbar.VideoCoverListener;
import com.bririrex.app.ui.widget.seekbar.VideoCoverSelSeekBar;

/**
 * 封面seekbar监听器
 */
class CoverSeekBarListener implements VideoCoverListener {

    ShareVideoSettingCoverActivity activity;


    CoverSeekBarListener(ShareVideoSettingCoverActivity coverActivity) {
        activity = coverActivity;
    }

    /**
     * Touch start and end need no handling; only progress changes matter here.
     */
    @Override
    public void onCoverTouchStart(VideoCoverSelSeekBar bar) {
    }

    @Override
    public void onCoverTouchEnd(VideoCoverSelSeekBar bar) {
    }

    @Override
    public void onCoverProgress(VideoCoverSelSeekBar bar, long seekTime, boolean fromUser) {
        Logger.debug("ShareVideoSettingCoverActivity", "seekbar seekTime = " + seekTime);
        // Stored even when the screen is finishing or busy, so a deferred run later uses the
        // newest position.
        activity.seekProgress = seekTime;
        if (!activity.isFinishing()) {
            // While work is busy the seek is deferred by setting isConfitmBtnClicked and showing
            // the wait state.
            if (activity.isReadZipVideoComplte) {
                activity.seekBar.setWaiting(true);
                activity.isConfitmBtnClicked = true;
            } else {
                activity.runTaskQueue();
            }
        }
    }

}
