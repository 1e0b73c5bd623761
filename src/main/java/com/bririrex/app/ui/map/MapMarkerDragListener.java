/*
 * Forwards marker drags to GooglePlaneMapController.onPlanesDragged, passing false while a drag
 * starts or moves and true when it ends.
 */
package com.bririrex.app.ui.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bririrex.app.sdk.utils.Logger;

class MapMarkerDragListener implements GoogleMap.OnMarkerDragListener {

	final GooglePlaneMapController owner;
	MapMarkerDragListener(GooglePlaneMapController owner) {
		this.owner = owner;
	}
	@Override
	public void onMarkerDrag(Marker marker) {
		// Start and move are ignored while deviceTracking is set.
		if (!owner.deviceTracking) {
			owner.onPlanesDragged(owner.markers, owner.points, marker, false);
		}
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
        // a rejected drag puts the marker back to its last position
        if (owner.lastPosition != null && owner.dragRejected) {
            Logger.debug(GooglePlaneMapController.TAG, "qatest drag end");
            marker.setPosition(owner.lastPosition);
        }
		// Runs even while deviceTracking is set, after any reset above, so the owner sees the
		// marker's final position.
		owner.onPlanesDragged(owner.markers, owner.points, marker, true);
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		if (!owner.deviceTracking) {
			owner.onPlanesDragged(owner.markers, owner.points, marker, false);
		}
	}
	
}
