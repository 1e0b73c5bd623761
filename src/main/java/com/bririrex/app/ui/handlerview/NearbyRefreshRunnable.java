/*
 * Posted task that reloads the nearby view's data by calling loadData(false).
 */
package com.bririrex.app.ui.handlerview;

class NearbyRefreshRunnable implements Runnable {
    final OnRoadNearbyHandlerView view;

    NearbyRefreshRunnable(OnRoadNearbyHandlerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadData(false);
    }
}
