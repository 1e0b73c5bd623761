/*
 * Timer task for PlaneTrack that runs on the timer's thread. If the route's running flag is false,
 * it cancels the timer. Otherwise it adds TIME_STEP to flyTime, advances one virtual point and
 * dispatches message 1114370 through the service.
 */
package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;

import java.util.TimerTask;

class VirtualGpsTask extends TimerTask {
    final PlaneTrack track;

    VirtualGpsTask(PlaneTrack planeTrack) {
        super();
        track = planeTrack;
    }

    @Override
    public void run() {
        if (!track.owner.device.track.running) {
            track.stopGpsTimer();
        } else {
            track.owner.device.track.flyTime += PlaneConstants.TIME_STEP;
            track.advanceVirtualPoint();
            track.owner.dispatchMessage(1114370, null);
        }

    }
}
