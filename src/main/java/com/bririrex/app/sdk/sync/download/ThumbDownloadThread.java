/*
 * Empties the manager's thumbnail queue on one thread, fetching each thumbnail that is missing
 * locally over the device transport and deleting results that look incomplete. When the queue is
 * empty it clears thumbThreadRunning so that queueThumbs starts a new thread next time.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

class ThumbDownloadThread extends Thread {
    final DownloadManager manager;
    final CancellableListener listener = new ThumbDownloadCallback(this);
    long expectedSize;
    
    ThumbDownloadThread(DownloadManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    public void run() {
        while (!manager.thumbPaths.isEmpty()) {
            // A base name A001 gives the remote name A001_T.jpg and the local file thumbDir +
            // A001_thumb.JPG.
            String file = manager.thumbPaths.remove(0);
            String thumbPath = GlobalConfig.thumbDir+file+"_thumb.JPG";
            File local = new File(thumbPath);
            String remote = file+"_T.jpg";
            if(!local.exists()) {
                try {
                    manager.downloadSource.getTransport(Device.TYPE_DEFAULT).download(remote, local, listener);
                    // 缩略图不完整时删除
                    if(local.length()<1000||local.length()!=expectedSize) {
                        local.delete();
                    }
                }catch(Exception e) {
                    if(local != null && local.exists()) {
                        local.delete();
                    }
                    Logger.error("DownloadMgr", e);
                }
            }
        }
        manager.thumbThreadRunning = false;
    }
}
