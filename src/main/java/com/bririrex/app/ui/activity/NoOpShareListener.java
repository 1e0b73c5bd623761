/*
 * A video-operation listener whose callbacks all do nothing and which reports itself cancelled.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.task.VideoOperateListener;

class NoOpShareListener implements VideoOperateListener {

    @Override
    public void onStart(final String filePath) {

    }

    @Override
    public void onProgress(final String filePath, final int progress, final Object privdate) {

    }

    @Override
    public boolean isCancelled() {
        // Always true, the opposite of ShareUploadListener.
        return true;
    }

    @Override
    public void onSuccess(final String filePath) {
    }

    @Override
    public void onFailure(final String filePath) {

    }
}
