package com.bririrex.app.ui.map;

class MapRefreshTask implements Runnable {

	final GooglePlaneMapController owner;
	MapRefreshTask(GooglePlaneMapController owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// The start marker is refreshed only while a device is there with tracking and lock both
		// off, and the map is visible (as BaiduPlaneMapController does on message 1114114).
		if (owner.device != null && !owner.device.track.trackEnabled
				&& !owner.device.track.locked && owner.isMapShown) {
			owner.startMarker.position = owner.planeManager.getCurrentLocation();
			owner.startMarker.pointType = 0;
			// segmentIndex is copied from the device only while the marker is hidden, so a shown
			// marker keeps its segment.
			if (!owner.startMarker.visible) {
				owner.startMarker.segmentIndex = owner.planeManager.device.track.flyingSegment;
			}
			owner.refreshMarker(owner.startMarker);
		}
	}
	
}
