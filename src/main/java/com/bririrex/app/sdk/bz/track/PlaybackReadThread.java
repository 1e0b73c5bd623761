/*
 * Waits three seconds and loads the route file around the given time in seconds. It then clears
 * playbackLoading so that getRoutePoint may start another load.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.utils.DateUtils;

class PlaybackReadThread extends Thread {
    final RouteFileStore routeFileStore;
    final long time;

    PlaybackReadThread(RouteFileStore routeFileStore, String name, long time) {
        super(name);
        this.routeFileStore = routeFileStore;
        this.time = time;
    }

    @Override
    public void run() {
        DateUtils.sleepQuietly(3*1000);
        routeFileStore.loadRoutesAt(time);
        routeFileStore.playbackLoading = false;
    }
}
