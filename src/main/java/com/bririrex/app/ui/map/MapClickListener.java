/*
 * Turns map taps into route points on the owning GooglePlaneMapController. Taps are ignored while
 * deviceTracking or fixed is set, inserted at pendingIndex while busy, and otherwise passed to
 * addPoint.
 */
package com.bririrex.app.ui.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class MapClickListener implements GoogleMap.OnMapClickListener {

	final GooglePlaneMapController owner;
	MapClickListener(GooglePlaneMapController owner) {
		this.owner = owner;
	}
	@Override
	public void onMapClick(LatLng position) 
	{
		if (owner.deviceTracking || owner.fixed) {
			return;
		}
		
		if (owner.busy) {
			owner.insertPoint(owner.markers, owner.points, new LatLngPoint(position), owner.pendingIndex);
		} else {
			owner.addPoint(new LatLngPoint(position));
		}
	}
	
}
