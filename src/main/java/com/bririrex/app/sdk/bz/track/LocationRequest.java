package com.bririrex.app.sdk.bz.track;

import com.baidu.location.BDLocation;

/**
 * Timeout is in seconds, capped at 20 and stored in ms, e.g. 30 becomes 20000.
 */
class LocationRequest  {
    final LocationService service;

    int elapsed;
    int timeout;
    BDLocation location;

    public LocationRequest(LocationService service1, int timeout) {
        this.service = service1;
        if (timeout > 20) {
            timeout = 20;
        }
        this.timeout = timeout * 1000;
    }

    /**
     * Done when a fix arrives or elapsed reaches the limit; a timeout of 0 is done at once.
     */
    boolean isDone() {
        return this.elapsed >= this.timeout || this.location != null;
    }
}
