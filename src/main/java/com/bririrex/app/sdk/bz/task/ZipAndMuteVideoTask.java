/*
 * Compresses a video and strips its audio, as queued by zipAndMuteVideoAsync under the destination
 * path. doWork marks that path 1 and returns with 3 if the listener says cancelled. It then calls
 * VideoLib.zipAndMuteVideo and stores 2 for a zero result, or 3 for a nonzero one or an exception.
 * The listener registered at that point is told the outcome and then removed.
 */
package com.bririrex.app.sdk.bz.task;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

class ZipAndMuteVideoTask extends NamedRunnable {
    final VideoOperateService   service;
    final String                path;
    /**
     * Holds the source file from zipAndMuteVideoAsync; it is passed first to zipAndMuteVideo, with
     * the destination path second.
     */
    final String                outputPath;
    
    ZipAndMuteVideoTask(VideoOperateService paramVideoOperateService, String paramString,
            String path, String outputPath) {
        super(paramString);
        service = paramVideoOperateService;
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
            result = VideoLib.getInstance().zipAndMuteVideo(outputPath, path);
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
