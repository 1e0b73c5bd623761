/*
 * Swaps a video's soundtrack for a given audio file as a job queued by replaceAudioAsync, under
 * the destination path that keys both the listener and the state. doWork moves the state to 1 and
 * gives up at 3 if the listener is already cancelled. It then calls VideoLib.replaceAudio and
 * records 2 for a zero return, or 3 for anything else or for an exception. Whichever listener is
 * registered when the call returns is notified and then removed from the service's map.
 */
package com.bririrex.app.sdk.bz.task;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

class ReplaceAudioTask extends NamedRunnable {
    final VideoOperateService   service;
    final String                path;
    final String                inputPath;
    final String                audioPath;
    /**
     * Milliseconds, divided by 1000f before the call, so 8000 is passed as 8.0 seconds.
     */
    final long                  durationMs;
    
    ReplaceAudioTask(VideoOperateService paramVideoOperateService, String paramString, String path,
            String inputPath, String audioPath, long durationMs) {
        super(paramString);
        service = paramVideoOperateService;
        this.path = path;
        this.inputPath = inputPath;
        this.audioPath = audioPath;
        this.durationMs = durationMs;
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
            result = VideoLib.getInstance().replaceAudio(inputPath, audioPath, path,
                    durationMs / 1000f);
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
