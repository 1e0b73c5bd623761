/*
 * Worker that keeps downloading the first pending video while the list is non-empty and
 * canDownload holds, then clears videoThreadRunning so that startDownloadThreads can start a new
 * worker.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;

class VideoDownloadThread extends Thread {
    final DownloadManager manager;

    VideoDownloadThread(DownloadManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        while (!manager.pendingVideos.isEmpty() && manager.canDownload()) {
            VideoItem task = null;
            synchronized (manager.lock) {
                if (!manager.pendingVideos.isEmpty()) {
                    // The item is read but not removed; it leaves the list only through
                    // removeDownloadTask, so a failed item is tried again.
                    task = (VideoItem) manager.pendingVideos.get(0);
                }
            }
            manager.downloadVideo(task);
        }
        manager.videoThreadRunning = false;
    }
}
