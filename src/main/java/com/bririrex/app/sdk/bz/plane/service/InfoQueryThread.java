/*
 * Polls the plane every 2 seconds until the service's queryStopped flag is set. On each pass it
 * sends a version query while the device reports no GPS and a config query while the device is not
 * loaded.
 */
package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;

class InfoQueryThread extends Thread {
    final PlaneService service;

    InfoQueryThread(PlaneService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (!service.queryStopped) {
            if (!service.device.hasGps) {
                RemoteInvoker.invoke(service.device,
                        Command.API_PLANE_CTR_QUERYVER,null);
            }
            if (!service.device.isLoaded) {
                RemoteInvoker.invoke(service.device,
                        Command.API_PLANE_CTR_QUERYCONFIG,null);
            }
            // An interrupt is only printed and the loop goes on; only queryStopped ends it,
            // checked once per pass, so stopping can take up to one 2-second sleep.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
