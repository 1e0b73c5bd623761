/*
 * Passes marker taps to the owner's markerClickListener and returns its answer to the map; with no
 * listener it returns false, so the map applies its default marker-tap behaviour.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickForwarder implements GoogleMap.OnMarkerClickListener {

    private final GoogleMapAdapter owner;

    MarkerClickForwarder(GoogleMapAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return owner.markerClickListener != null ? owner.markerClickListener.accept(marker) : false;
    }

}
