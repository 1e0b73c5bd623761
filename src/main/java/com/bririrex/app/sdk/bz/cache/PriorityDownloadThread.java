/*
 * Downloads the items of lockVideoQueue in order, stamping each with the handler's current
 * directory id under listLock before calling downloadVideo. It first reports sync state true and
 * calls setStopped(true), and it stops early when lockVideoDownloading has been cleared during a
 * download. On exit it clears that flag and reports sync state as whether a remote download is
 * still running.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;

class PriorityDownloadThread extends Thread {
    final ResDownloadHandler handler;

    PriorityDownloadThread(ResDownloadHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onSyncState(true);
        handler.setStopped(true);
        boolean empty = handler.lockVideoQueue.isEmpty();
        while (!empty) {
            VideoItem task = null;
            synchronized (handler.listLock) {
                if (!handler.lockVideoQueue.isEmpty()) {
                    task = (VideoItem) handler.lockVideoQueue.get(0);
                    task.albumId = handler.getDirId();
                }
            }
            handler.downloadVideo(task);
            if (!handler.lockVideoDownloading) break;
            empty = handler.lockVideoQueue.isEmpty();
        }
        handler.lockVideoDownloading = false;
        handler.onSyncState(handler.isRemoteDownloading());
    }
}
