/*
 * Sends one display-info query, with no argument, for the service's current device on its own
 * thread; PlaneService.queryDisplayInfo starts it for devices outside group C.
 */
package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;

class DisplayInfoThread extends Thread {
    final PlaneService service;

    DisplayInfoThread(PlaneService service) {
        this.service = service;
    }

    @Override
    public void run() {
        RemoteInvoker.invoke(service.device,
                Command.API_PLANE_GetDisplayInfo,null);
    }
}
