/*
 * Works through the handler's video queue while canAutoDownload allows, reading the head under
 * listLock and passing it to downloadVideo without removing it. While a lock-video download is in
 * progress it waits in 2000 ms steps and checks again. Power state is refreshed after each item
 * and videoThreadRunning is cleared when the loop ends.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.DateUtils;

class PendingDownloadThread extends Thread {
    final ResDownloadHandler handler;

    PendingDownloadThread(ResDownloadHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void run() {
        while (!handler.videoQueue.isEmpty() && handler.canAutoDownload()) {
            if (handler.isLockVideoDownloading()) {
                DateUtils.sleepQuietly(2000L);
                continue;
            }
            VideoItem task = null;
            synchronized (handler.listLock) {
                if (!handler.videoQueue.isEmpty()) task = (VideoItem) handler.videoQueue.get(0);
            }
            handler.downloadVideo(task);
            SdkManager.getInstance().sessionManager.powerController.refresh();
        }
        handler.videoThreadRunning = false;
    }
}
