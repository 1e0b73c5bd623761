/*
 * Downloads one named route file from the connected device into a fresh temporary directory and
 * hands the result to RouteDownloadCallback. It does nothing when no device is connected.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

class RouteDownloadTask implements Runnable {
    final RouteFileStore routeFileStore;
    final String routeName;
    String downloadDir;

    RouteDownloadTask(RouteFileStore routeFileStore, String routeName) {
        this.routeFileStore = routeFileStore;
        this.routeName = routeName;
        // getRouteDir() must already be non-null here, or the path begins with "null".
        downloadDir = routeFileStore.owner.getRouteDir()+routeName+"_"+System.currentTimeMillis()+"/";
    }

    @Override
    public void run() {
        RouteDownloadCallback callback = new RouteDownloadCallback(this);
        try {
            Device device = SdkManager.getInstance().dataManager
                    .getConnectedDevice();
            if (device != null) {
                File destFile = new File(downloadDir + routeName);
                // A leftover file with the same name is removed before downloading into it.
                if (destFile.exists())
                    destFile.delete();
                device.getTransport(Device.TYPE_DEFAULT).download(routeName,
                        destFile, callback);
            }
        } catch (Exception e) {
            Logger.error("RouteMrg", e);
        }
    }
}
