/*
 * Listener for thumbnail transfers: it never cancels, only logs errors and finishes, and passes
 * the reported total length to the owning thread, which uses it to check the downloaded size.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.Logger;

class ThumbDownloadCallback implements CancellableListener {
    final ThumbDownloadThread owner;
    
    ThumbDownloadCallback(ThumbDownloadThread owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean isCancelled(long currentBytes) {
        return false;
    }

    @Override
    public void onComplete(String message) {
    }

    @Override
    public void onError(DownloadException de) {
        Logger.error("DownloadMgr", de);
    }

    @Override
    public void onSuccess(String message) {
        Logger.debug("DownloadMgr", "onFinish " + message);
    }

    @Override
    public void onTotalLength(long total) {
        // Overwritten for each thumbnail, and read by ThumbDownloadThread once download returns.
        owner.expectedSize = total;
    }
}
