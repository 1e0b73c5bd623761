/*
 * Handles marker taps by checking every TrackPoint whose extraData equals the tapped marker
 * against the owner's mode flags. While busy, it moves the selected icon to the tapped marker and
 * stores its index in pendingIndex. When fixed, it removes points whose type is not 0. Otherwise
 * it centers on the point and opens settingsDialog, or opens zoomDialog for a type -1 point.
 */
package com.bririrex.app.ui.map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.map.LatLngPoint;

class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

	final GooglePlaneMapController owner;
	MapMarkerClickListener(GooglePlaneMapController owner) {
		this.owner = owner;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < owner.markers.size(); i++) {
			TrackPoint plane = owner.markers.get(i);
			if (plane.extraData.equals(marker)) {
				if (owner.busy) {
					// The previous pending marker gets its normal icon back only if its index is
					// still inside the list.
					if (owner.pendingIndex != -1 && owner.markers.size() > owner.pendingIndex) {
						owner.refreshMarkerIcon(owner.markers.get(owner.pendingIndex), owner.markerBitmap);
					}
					
					owner.refreshMarkerIcon(owner.markers.get(i), owner.markerBitmapSelected);
					owner.pendingIndex = i;
				} else if (owner.fixed && owner.markers.get(i).pointType != 0) {
					owner.removePoint(owner.markers, owner.points, i);
				} else if (!owner.fixed && !owner.busy && !owner.deviceTracking && owner.markers.get(i).pointType != -1) {
					owner.map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
					owner.listener.centerAt(new LatLngPoint(marker.getPosition()), -1.0F);
					
					owner.selectedIndex = i;
					owner.updateSliders(owner.markers.get(i));
					owner.settingsDialog.showAt(6690);
				} else if (!owner.deviceTracking && owner.markers.get(i).pointType == -1 && owner.mode == 1 && owner.markers.size() == 18) {
					owner.listener.centerAt(new LatLngPoint(marker.getPosition()), -1.0F);
					
					owner.bindSettings(owner.markers.get(i));
					owner.zoomDialog.showAt(6690);
				}
			}
		}
		// Returning true consumes the tap, so the map skips its default marker behavior of moving
		// the camera and showing an info window.
		return true;
	}
	
}
