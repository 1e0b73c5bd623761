/*
 * Sends the resource-event delete command for finished items to the download source on its own
 * thread. devApiType 0 sends it once with the whole list, devApiType 1 sends it once per item, and
 * other types send nothing.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.List;

class ResEventDelThread extends Thread {
    final DownloadManager manager;
    final List tasks;

    ResEventDelThread(DownloadManager manager, String name, List tasks) {
        super(name);
        this.manager = manager;
        this.tasks = tasks;
    }

    public void run() {
        if(manager.downloadSource.devApiType == 0) {
            RemoteInvoker.invoke(manager.downloadSource, Command.RES_EVENT_DEL, tasks);
        } else if(manager.downloadSource.devApiType == 1) {
            for(MediaItem item:(List<MediaItem>)tasks) {
                RemoteInvoker.invoke(manager.downloadSource, Command.RES_EVENT_DEL, item);
            }
        }
    }
}
