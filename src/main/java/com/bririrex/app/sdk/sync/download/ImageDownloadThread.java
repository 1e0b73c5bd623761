/*
 * Worker that keeps downloading the first pending image while the list is non-empty and
 * canDownload holds, then clears imgThreadRunning so that startDownloadThreads can start a new
 * worker.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.bz.media.entry.PhotoItem;

class ImageDownloadThread extends Thread {
    final DownloadManager manager;

    ImageDownloadThread(DownloadManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        while (!manager.pendingImages.isEmpty() && manager.canDownload()) {
            PhotoItem task = null;
            synchronized (manager.lock) {
                if (!manager.pendingImages.isEmpty()) {
                    // The item is read but not removed; it leaves the list only through
                    // removeDownloadTask, so a failed item is tried again.
                    task = (PhotoItem) manager.pendingImages.get(0);
                }
            }
            manager.downloadImage(task);
        }
        manager.imgThreadRunning = false;
    }
}
