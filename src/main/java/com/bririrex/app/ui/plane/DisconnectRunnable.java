package com.bririrex.app.ui.plane;

/**
 * Runs on the "deviceDisconnected" thread when the link to the plane drops: the plane service
 * stops its heartbeat and queries and closes the plane's transports.
 */
class DisconnectRunnable implements Runnable {
    final PlaneLiveMediaCtrller owner;

    DisconnectRunnable(PlaneLiveMediaCtrller ctrller) {
        owner = ctrller;
    }

    @Override
    public void run() {
        owner.planeService.disconnectDevice();
    }
}
