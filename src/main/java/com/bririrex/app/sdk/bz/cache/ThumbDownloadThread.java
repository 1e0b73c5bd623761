/*
 * Takes thumbnail names off the handler's thumbPaths list one by one and downloads each, fetching
 * name plus "_T.jpg" and saving it in thumbDir as name plus "_thumb.JPG", with one shared listener
 * that records the expected size. An existing local thumbnail is kept and skipped, except for the
 * Custom_NE product type, where it is deleted and fetched again. A file under 1000 bytes, one
 * whose size differs from the expected size, or one whose download throws is deleted. Once the
 * list is empty it clears thumbTaskRunning and dispatches 197635.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

class ThumbDownloadThread extends Thread {
    final ResDownloadHandler handler;
    final CancellableListener listener;
    long expectedSize;

    ThumbDownloadThread(ResDownloadHandler handler, String name) {
        super(name);
        this.handler = handler;
        this.listener = new ThumbDownloadListener(this);
    }

    @Override
    public void run() {
        while (!handler.thumbPaths.isEmpty()) {
            String one = handler.thumbPaths.remove(0);
            String imgPath = GlobalConfig.thumbDir + one + "_thumb.JPG";
            File imgFile = new File(imgPath);
            String remoteUrl = one + "_T.jpg";
            if (imgFile.exists()) {
                if (GlobalConfig.productType != ProductType.Custom_NE) continue;
                imgFile.delete();
            }

            try {
                handler.device.getTransport(Device.TYPE_DEFAULT).download(remoteUrl, imgFile, listener);
                if (imgFile.length() < 1000L || imgFile.length() != expectedSize) imgFile.delete();
            } catch (Exception e) {
                imgFile.delete();
                Logger.e("ResDownloadHandler", e);
            }
        }
        handler.thumbTaskRunning = false;
        handler.repository.dispatchMessage(197635, null);
    }
}
