/*
 * A Thread holding a PlaneService; when run, it sends API_PLANE_CTR_QUERYVER to the service's
 * device through RemoteInvoker with no arguments, away from the caller's thread, and does not use
 * any result.
 */
package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;

class QueryVersionThread extends Thread {
    final PlaneService service;

    QueryVersionThread(PlaneService planeService) {
        super();
        service = planeService;
    }

    @Override
    public void run() {
        RemoteInvoker.invoke(service.device, Command.API_PLANE_CTR_QUERYVER, null);
    }
}
