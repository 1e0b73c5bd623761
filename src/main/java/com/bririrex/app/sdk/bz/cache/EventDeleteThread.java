/*
 * Deletes a list of media events on the device from a background thread, with the protocol chosen
 * by devApiType. Type 0 sends the whole list in one RES_EVENT_DEL call and dispatches 198401 or
 * 198402 depending on whether faultNo is 0; type 1 sends one call per item and reads no result.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.List;

class EventDeleteThread extends Thread {
    final ResDownloadHandler handler;
    final List events;
    final boolean removeFiles;

    EventDeleteThread(ResDownloadHandler handler, String name, List events, boolean removeFiles) {
        super(name);
        this.handler = handler;
        this.events = events;
        this.removeFiles = removeFiles;
    }

    @Override
    public void run() {
        if (handler.device.devApiType == 0) {
            if (RemoteInvoker.invoke(handler.device, Command.RES_EVENT_DEL, events).faultNo == 0) {
                handler.repository.dispatchMessage(198401, events);
                // Local rows are dropped only after the device reported faultNo 0, and only when
                // removeFiles is set.
                if (removeFiles) {
                    for (MediaItem one : (List<MediaItem>) events) {
                        if (one.isVideo()) handler.repository.videoDb.deleteByPath(one.localPath);
                        else handler.repository.imageDb.deleteByPath(one.localPath);
                    }
                }
            } else {
                handler.repository.dispatchMessage(198402, events);
            }
        } else if (handler.device.devApiType == 1) {
            for (MediaItem one : (List<MediaItem>) events) {
                RemoteInvoker.invoke(handler.device, Command.RES_EVENT_DEL, one);
            }
        }
    }
}
