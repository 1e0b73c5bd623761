/*
 * Posted task that hides the nearby tip view and closes the traffic event card, passing no event.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

class NearbyHideRunnable implements Runnable {
    final OnRoadNearbyHandlerView view;

    NearbyHideRunnable(OnRoadNearbyHandlerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.tipView.setVisibility(View.GONE);
        view.showTrafficEventCard(false, null);
    }
}
