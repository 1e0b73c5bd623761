package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.task.VideoOperateListener;

/**
 * 保存封面监听器
 */
class CoverSettingListener implements VideoOperateListener {

    ShareVideoSettingCoverActivity activity;


    CoverSettingListener(ShareVideoSettingCoverActivity coverActivity) {
        activity = coverActivity;
    }

    @Override
    public void onStart(String path) {

    }

    @Override
    public void onProgress(String path, int progress, Object data) {

    }

    @Override
    public boolean isCancelled() {

        return false;
    }

    /**
     * The button is restored only while the activity is not finishing, but the queue state is
     * reset in every case.
     */
    @Override
    public void onSuccess(String path) {
        if (!activity.isFinishing) {
            activity.runOnUiThread(new CoverSuccessRunnable(this));
        }

        // Clearing isReadZipVideoComplte first lets the next seek run at once instead of only
        // being flagged.
        activity.isReadZipVideoComplte = false;
        // isConfitmBtnClicked means a seek arrived while work was busy, so that pending request is
        // run now.
        if (activity.isConfitmBtnClicked) {
            activity.runTaskQueue();
        }
    }

    /**
     * Failure does the same reset as success so the screen never stays blocked.
     */
    @Override
    public void onFailure(String path) {
        if (!activity.isFinishing) {
            activity.runOnUiThread(new CoverFailRunnable(this));
        }

        activity.isReadZipVideoComplte = false;
        if (activity.isConfitmBtnClicked) {
            activity.runTaskQueue();
        }
    }
}
