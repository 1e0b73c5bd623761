/*
 * Listens to a video crop operation. On success it passes the preset output path, not the path
 * given to the callback, to the crop screen's handleCropped. Start, progress and failure are
 * ignored, and the operation is never reported as cancelled.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.task.VideoOperateListener;

/**
 * 视频剪切监听器
 */
class VideoCropListener implements VideoOperateListener {

    ShareVideoCropActivity activity;
    String outPath;

    VideoCropListener(ShareVideoCropActivity cropActivity, String out) {
        activity = cropActivity;
        outPath = out;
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

    @Override
    public void onSuccess(final String path) {
        activity.handleCropped(outPath);
    }

    @Override
    public void onFailure(String path) {

    }
}
