/*
 * Calls disconnect, on its own thread, on whatever device the service holds when the thread runs.
 */
package com.bririrex.app.sdk.bz.plane.service;

class DisconnectThread extends Thread {
    final PlaneService service;

    DisconnectThread(PlaneService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.device.disconnect();
    }
}
