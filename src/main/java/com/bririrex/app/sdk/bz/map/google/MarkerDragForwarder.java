/*
 * Maps the three Google marker-drag events onto the owner's markerDragListener: drag start calls
 * onAdded, each move calls onUpdated and drag end calls onRemoved, each passing the Marker itself.
 * Events are dropped while the listener is null.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerDragForwarder implements GoogleMap.OnMarkerDragListener {

    private final GoogleMapAdapter owner;

    MarkerDragForwarder(GoogleMapAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        if (owner.markerDragListener != null)
            owner.markerDragListener.onUpdated(marker);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (owner.markerDragListener != null)
            owner.markerDragListener.onRemoved(marker);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        if (owner.markerDragListener != null)
            owner.markerDragListener.onAdded(marker);
    }

}
