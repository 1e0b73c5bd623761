/*
 * Reads GPS records from a list of route files in order and merges them into one list. It hands
 * that list to RouteFileStore.appendPoints for the given span.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.util.List;

class ReadRouteFilesThread extends Thread {
    final RouteFileStore routeFileStore;
    final List files;
    final TimeSpanInfo timeSpan;
    List<GpsSentence> entries = null;
    /**
     * Captured when the thread object is built, not when it runs.
     */
    Device device = SdkManager.getInstance().dataManager.getConnectedDevice();

    ReadRouteFilesThread(RouteFileStore routeFileStore, String name, List files, TimeSpanInfo timeSpan) {
        super(name);
        this.routeFileStore = routeFileStore;
        this.files = files;
        this.timeSpan = timeSpan;
    }

    @Override
    public void run() {
        for (Object item : files) {
            File file = (File) item;
            // Stops without appending anything already read if no device was captured or the
            // device has disconnected.
            if(device == null || !device.isConnected) {
                return;
            }
            List<GpsSentence> result = MapUtils.readGpsRecords(file);
            // Files whose names contain "curfile" are read once and then deleted.
            if(file.getName().contains("curfile")){
                FileUtils.deleteFile(file.getAbsolutePath());
            }
            if (!result.isEmpty()) {
                // entries stays null when every file yields nothing, and appendPoints returns
                // early on null.
                if(entries==null) {
                    entries = result;
                }else {
                    entries.addAll(result);
                }
            }
        }
        routeFileStore.appendPoints(timeSpan, entries);
    }
}
