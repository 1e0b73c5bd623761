/*
 * Upload listener that never reports cancellation and ignores start and progress. Success and
 * failure each post a runnable to the front of the SDK handler's queue, ahead of messages already
 * waiting there.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.task.VideoOperateListener;

class ShareUploadListener implements VideoOperateListener {
    final ShareEditActivity activity;

    ShareUploadListener(final ShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(final String filePath) {
    }

    @Override
    public void onProgress(final String filePath, final int progress, final Object privdate) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onSuccess(final String filePath) {
        // Success leads straight on to starting the share.
        SdkManager.getInstance().handler.postAtFrontOfQueue(new ShareUploadRunnable(this));
    }

    @Override
    public void onFailure(final String filePath) {
        SdkManager.getInstance().handler.postAtFrontOfQueue(new ShareFailureRunnable(this));
    }
}
