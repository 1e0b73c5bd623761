/*
 * Relays a tap on the Google map to the owner's clickListener as a LatLngPoint, reading the field
 * at each tap, so a listener set later is used; taps are dropped while it is null.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class MapClickForwarder implements GoogleMap.OnMapClickListener {

    private final GoogleMapAdapter owner;

    MapClickForwarder(GoogleMapAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMapClick(LatLng point) {
        if (owner.clickListener != null)
            owner.clickListener.onLocation(new LatLngPoint(point));
    }

}
