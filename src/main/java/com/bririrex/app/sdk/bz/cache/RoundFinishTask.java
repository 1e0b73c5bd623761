/*
 * Closes one round of remote downloading: it reports sync state true, waits delayMillis,
 * dispatches 197633, calls kickAutoDownload, clears remoteDownloadRunning and dispatches 197634.
 * Sync state is finally set from whether a lock-video download is still running.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

class RoundFinishTask implements Runnable {
    final ResDownloadHandler handler;
    final int delayMillis;

    RoundFinishTask(ResDownloadHandler handler, int delayMillis) {
        this.handler = handler;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        handler.onSyncState(true);
        DateUtils.sleepQuietly(delayMillis);
        handler.repository.dispatchMessage(197633, handler.device);
        handler.kickAutoDownload();
        handler.remoteDownloadRunning = false;
        handler.repository.dispatchMessage(197634, handler.device);
        Logger.d("ResDownloadHandler", "one round download is finish.");
        handler.onSyncState(handler.isLockVideoDownloading());
    }
}
