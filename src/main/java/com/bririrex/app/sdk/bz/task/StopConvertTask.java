/*
 * Asks VideoLib to stop its running conversion, then polls every 100 ms for at most 3000 ms (30
 * polls) until the library is no longer operating or reports the stop. The listener, if any, gets
 * onStart and then onSuccess or onFailure, each with a null path since no file is involved.
 */
package com.bririrex.app.sdk.bz.task;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

class StopConvertTask extends NamedRunnable {
    final VideoOperateService   service;
    final VideoOperateListener listener;
    
    StopConvertTask(VideoOperateService paramVideoOperateService, String paramString, VideoOperateListener listener2) {
        super(paramString);
        service = paramVideoOperateService;
        listener = listener2;
    }

    @Override
    public void doWork() {
        if (listener != null) {
            listener.onStart(null);
        }
        try {
            VideoLib.getInstance().stopConvert();
            int waitTime = 3000;
            // Reaching the 3000 ms limit still ends in onSuccess; only an interrupt or an
            // exception gives onFailure.
            while (VideoLib.getInstance().isOprating
                    && !VideoLib.getInstance().isStoppedConvert() && waitTime > 0) {
                try {
                    Thread.sleep(100);
                    waitTime -= 100;
                } catch (InterruptedException e) {
                    Logger.error(VideoOperateService.TAG, e);
                    if (listener != null) {
                        listener.onFailure(null);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(VideoOperateService.TAG, e);
            if (listener != null) {
                listener.onFailure(null);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(null);
        }
    }
}
