/*
 * Runs one download round on its own thread: it waits the given delay, drives the manager's loop
 * until downloading stops, and then clears the pending flag so that startDelayedDownload can start
 * another round.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

class DelayedDownloadRunnable implements Runnable {
    final DownloadManager manager;
    final int delay;

    DelayedDownloadRunnable(DownloadManager manager, int delay) {
        this.manager = manager;
        this.delay = delay;
    }

    public void run() {
        DateUtils.sleepQuietly(delay);
        manager.startDownloadThreads();
        manager.delayedDownloadPending = false;
        Logger.info("DownloadMgr", "one round download is finish.");
    }
}
