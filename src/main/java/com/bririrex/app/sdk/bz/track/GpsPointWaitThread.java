/*
 * Polls every two seconds until the latest $GPRMC text held by GpsRouteManager parses as valid. It
 * then stores that point as lastRoute and dispatches it when a device is connected. Finally it
 * clears scanning so that addSentence may start another poll.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.utils.DateUtils;

class GpsPointWaitThread extends Thread {
    final GpsRouteManager owner;

    GpsPointWaitThread(GpsRouteManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        GpsSentence routeCache;
        do {
            DateUtils.sleepQuietly(2000);
            routeCache = new GpsSentence(owner.lastGpsSentence);
        } while (!routeCache.valid);
        owner.lastRoute = routeCache;
        Device currentDevice = SdkManager.getInstance().dataManager.getConnectedDevice();
        if(currentDevice!=null){
            // Example: a speed of 10 gives (int)(10*1.852*1000) = 18520.
            currentDevice.sessionFlags = (int)(routeCache.speed*1.852*1000);
            owner.dispatchMessage(720898, routeCache);
        }
        owner.scanning = false;
    }
}
