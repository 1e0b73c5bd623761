/*
 * Compresses one video for zipVideoAsync, keyed by the destination path for listener and state.
 * The state becomes 1 when work begins, or 3 with no callback if the job was cancelled first.
 * VideoLib.zipVideo then decides the outcome: 2 with onSuccess for zero, or 3 with onFailure for
 * any other value or an exception. The listener is re-fetched after the call and removed on every
 * outcome except cancel.
 */
package com.bririrex.app.sdk.bz.task;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

class ZipVideoTask extends NamedRunnable {
    final VideoOperateService   service;
    final String                path;
    /**
     * Receives the source file from zipVideoAsync and passes it to zipVideo ahead of the
     * destination.
     */
    final String                outputPath;
    
    ZipVideoTask(VideoOperateService paramVideoOperateService, String paramString,
            String path, String outputPath) {
        super(paramString);
        this.service = paramVideoOperateService;
        this.path = path;
        this.outputPath = outputPath;
    }

    @Override
    public void doWork() {
        VideoOperateListener listener = service.listeners.get(path);
        service.progresses.put(path, 1);
        if (listener != null) {
            if (listener.isCancelled()) {
                service.progresses.put(path, 3);
                return;
            } else {
                listener.onStart(path);
            }
        }
        int result = 0;
        try {
            result = VideoLib.getInstance().zipVideo(outputPath, path);
        } catch (Exception e) {
            Logger.error(VideoOperateService.TAG, e);
            service.progresses.put(path, 3);
            VideoOperateListener newListen = service.listeners.get(path);
            if (newListen != null) {
                newListen.onFailure(path);
                service.listeners.remove(path);
            }
            return;
        }
        VideoOperateListener newListen = service.listeners.get(path);
        if (result == 0) {
            service.progresses.put(path, 2);
            if (newListen != null) {
                newListen.onSuccess(path);
            }
        } else {
            service.progresses.put(path, 3);
            if (newListen != null) {
                newListen.onFailure(path);
            }
        }

        service.listeners.remove(path);
    }

}
