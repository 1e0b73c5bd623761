package com.bririrex.app.ui.plane;

import com.bririrex.app.sdk.map.LatLngPoint;

/**
 * Map events of the plane screen: a marker click centres the flight map on that point.
 */
class MapListener implements PlaneMapController.Listener {
    final PlaneLiveMediaCtrller owner;

    MapListener(PlaneLiveMediaCtrller owner) {
        this.owner = owner;
    }

    @Override
    public void centerAt(LatLngPoint point, float zoom) {
        if (owner.flightHelper != null && point != null) {
            owner.flightHelper.controller.moveCamera(point, zoom);
        }
    }
}
