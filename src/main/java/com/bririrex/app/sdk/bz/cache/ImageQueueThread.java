/*
 * Works through the handler's image queue while canAutoDownload allows, reading the head under
 * listLock and passing it to downloadImage. The head is only read, not removed, so the loop ends
 * once other code empties the queue or canAutoDownload turns false. Power state is refreshed after
 * each item and imageThreadRunning is cleared on exit.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;

class ImageQueueThread extends Thread {
    final ResDownloadHandler handler;

    ImageQueueThread(ResDownloadHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean empty = handler.imageQueue.isEmpty();
        while (!empty && handler.canAutoDownload()) {
            PhotoItem task = null;
            synchronized (handler.listLock) {
                if (!handler.imageQueue.isEmpty()) task = (PhotoItem) handler.imageQueue.get(0);
            }
            handler.downloadImage(task);
            SdkManager.getInstance().sessionManager.powerController.refresh();
            empty = handler.imageQueue.isEmpty();
        }
        handler.imageThreadRunning = false;
    }
}
