/*
 * Worker that turns queued marker-update entries into calls to the location listener's
 * refreshMarkers, and clears markerLoading when NamedRunnable signals completion.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.NamedRunnable;

/**
 * Drains pendingMarkerTasks one at a time, rebuilding the map markers after each with a 10 ms
 * pause.
 */
class MarkerUpdateThread extends NamedRunnable {
    final OnRoadNearbyHandlerView view;

    MarkerUpdateThread(OnRoadNearbyHandlerView view, String name) {
        super(name);
        this.view = view;
    }

    @Override
    public void doWork() {
        while (!view.pendingMarkerTasks.isEmpty()) {
            boolean stop = false;
            // The outer isEmpty check is unlocked, so emptiness is checked again under the lock
            // before removing. The removed entry itself is not used; each one simply triggers one
            // refresh.
            synchronized (view.pendingMarkerTasks) {
                stop = view.pendingMarkerTasks.isEmpty();
                if(stop) {
                    break;
                }
                view.pendingMarkerTasks.removeFirst();
            }

            synchronized (view.locationListener) {
                view.locationListener.refreshMarkers();
            }

            DateUtils.sleepQuietly(10);
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        view.markerLoading = false;
    }
}
