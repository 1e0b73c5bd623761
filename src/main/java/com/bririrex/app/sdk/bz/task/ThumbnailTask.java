/*
 * Runs frame extraction for VideoOperateService.getVideoThumbnail. It checks cancellation, marks
 * the video path running (1), and delegates to extractFrames, which reports per-frame progress.
 * Any exception, including the one extractFrames throws on cancel, sets 3 and calls onFailure.
 * Otherwise the state becomes 2 and onSuccess follows; the listener is removed in both cases.
 */
package com.bririrex.app.sdk.bz.task;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;

class ThumbnailTask extends NamedRunnable {
    final VideoOperateService   service;
    final String                path;
    final float                 seconds;
    final String                outputPath;
    
    ThumbnailTask(VideoOperateService paramVideoOperateService, String string,
            String videoPath, float seconds2, String tmpDirPath) {
        super(string);
        service = paramVideoOperateService;
        path = videoPath;
        seconds = seconds2;
        outputPath = tmpDirPath;
    }

    @Override
    public void doWork() {
        VideoOperateListener listener = service.listeners.get(path);
        if (listener != null) {
            if (listener.isCancelled()) {
                // Unlike the other tasks, a cancel seen here leaves the state at the 0 set by
                // getVideoThumbnail.
                return;
            }
            listener.onStart(path);
        }
        service.progresses.put(path, 1);
        try {
            VideoOperateService.extractFrames(seconds, path, outputPath, listener);
        } catch (Exception e) {
            Logger.error(VideoOperateService.TAG, e);
            service.progresses.put(path, 3);
            VideoOperateListener tmpListen = service.listeners.get(path);
            if (tmpListen != null) {
                tmpListen.onFailure(path);
                service.listeners.remove(path);
            }
            return;
        }
        service.progresses.put(path, 2);
        VideoOperateListener tmpListen = service.listeners.get(path);
        if (tmpListen != null) {
            tmpListen.onSuccess(path);
            service.listeners.remove(path);
        }
    }
}
