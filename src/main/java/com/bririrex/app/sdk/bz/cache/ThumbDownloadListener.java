/*
 * Minimal thumbnail download callback that stores the announced total length on its owning
 * ThumbDownloadThread and only logs errors and success. It never asks to cancel, and the owner
 * compares the stored size with the written file afterwards.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.Logger;

class ThumbDownloadListener implements CancellableListener {
    final ThumbDownloadThread owner;

    ThumbDownloadListener(ThumbDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onTotalLength(long length) {
        owner.expectedSize = length;
    }

    @Override
    public void onError(DownloadException e) {
        Logger.e("ResDownloadHandler", e);
    }

    @Override
    public void onSuccess(String localPath) {
        Logger.i("ResDownloadHandler", "onFinish " + localPath);
    }

    @Override
    public void onComplete(String localPath) {
    }

    @Override
    public boolean isCancelled(long length) {
        return false;
    }
}
