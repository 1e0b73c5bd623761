/*
 * Follows cover-frame extraction on the cover screen. On start it marks the screen busy and,
 * unless the screen is finishing, prepares the video on the UI thread. On success or failure it
 * clears the wait state on the UI thread, clears the busy flag and binds the seek listener.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.task.VideoOperateListener;

/**
 * 导出封面帧监听器
 */
class CoverFrameListener implements VideoOperateListener {
    ShareVideoSettingCoverActivity activity;


    CoverFrameListener(ShareVideoSettingCoverActivity coverActivity) {
        activity = coverActivity;
    }

    /**
     * isReadZipVideoComplte stays true from start until success or failure, and seek requests
     * made meanwhile are only flagged (isConfitmBtnClicked).
     */
    @Override
    public void onStart(String path) {
        activity.isReadZipVideoComplte = true;
        if (!activity.isFinishing) {
            activity.runOnUiThread(new ShowCoverRunnable(this));
        }

    }

    @Override
    public void onProgress(String path, int progress, Object data) {
    }

    @Override
    public boolean isCancelled() {
        // Extraction is never reported as cancelled.
        return false;
    }

    @Override
    public void onSuccess(String s) {
        if (!activity.isFinishing) {
            activity.runOnUiThread(new HideWaitRunnable(this));
        }
        // The busy flag is cleared on the calling thread, not the UI thread, so it can drop before
        // the wait indicator is hidden.
        activity.isReadZipVideoComplte = false;
        activity.bindSeekListener();
    }

    @Override
    public void onFailure(String path) {
        if (!activity.isFinishing) {
            activity.runOnUiThread(new HideWaitFailRunnable(this));
        }
        activity.isReadZipVideoComplte = false;
        activity.bindSeekListener();
    }

}
