/*
 * Adapts download callbacks to a DownloadResult flag for CacheManager.cacheTrackFile: only
 * onSuccess sets success, so an error leaves it false.
 */
package com.bririrex.app.ui.imagecache;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;

class DownloadCompleteListener implements CancellableListener {
    final DownloadResult result;

    DownloadCompleteListener(DownloadResult downloadResult) {
        result = downloadResult;
    }

    @Override
    public boolean isCancelled(long offset) {
        // Never asks to cancel, so each download runs to its end.
        return false;
    }

    @Override
    public void onTotalLength(long totalLength) {}

    @Override
    public void onError(DownloadException e) {}

    @Override
    public void onSuccess(String downloadedPath) {
        result.success = true;
    }

    @Override
    public void onComplete(String downloadedPath) {}

}
