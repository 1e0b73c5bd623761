/*
 * A Runnable holding a PlaneService; when run, it logs and then starts the service's location
 * client with arguments 1 and "gcj02".
 */
package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.utils.Logger;

class LocationStartTask implements Runnable {
    final PlaneService service;

    LocationStartTask(PlaneService planeService) {
        service = planeService;
    }

    @Override
    public void run() {
        Logger.debug(PlaneService.TAG, "start get loction to plane");
        service.locationClient.startLocating(1, "gcj02");
    }
}
