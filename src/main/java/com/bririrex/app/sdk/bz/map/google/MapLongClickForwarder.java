/*
 * Relays a long press on the Google map to the owner's longClickListener through its
 * onCameraChange callback, wrapping the LatLng in a LatLngPoint; nothing happens while the
 * listener is null.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class MapLongClickForwarder implements GoogleMap.OnMapLongClickListener {

    private final GoogleMapAdapter owner;

    MapLongClickForwarder(GoogleMapAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        if (owner.longClickListener != null)
            owner.longClickListener.onCameraChange(new LatLngPoint(point));
    }

}
