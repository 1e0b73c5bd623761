/*
 * Runs RouteFileStore.updateRouteFiles on its own thread with the push manager's playback file
 * list. This keeps the directory scan and the device commands off the thread that calls
 * onConfigClear.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;

import java.util.List;

class NativeRouteScanThread extends Thread {
    final GpsRouteManager owner;
    final Device device;

    NativeRouteScanThread(GpsRouteManager owner, String name, Device device) {
        super(name);
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        List<PlaybackFileInfo> items = SdkManager.getInstance().pushManager.playbackFiles;
        owner.routeFileStore.updateRouteFiles(device, items);
    }
}
