package com.bririrex.app.ui.map;

class MapRefreshTask implements Runnable {

	final GooglePlaneMapController owner;
	MapRefreshTask(GooglePlaneMapController owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// The start marker is refreshed only while a device is connected, not suspended, and the
		// map is visible.
		if (owner.device != null && !owner.device.status.disconnected
				&& !owner.device.status.suspended && owner.isMapShown) {
			owner.startMarker.position = owner.planeManager.getPlanePosition();
			owner.startMarker.pointType = 0;
			// segmentIndex is copied from the device only while the marker is hidden, so a shown
			// marker keeps its segment.
			if (!owner.startMarker.visible) {
				owner.startMarker.segmentIndex = owner.planeManager.device.status.segmentIndex;
			}
			owner.refreshMarker(owner.startMarker);
		}
	}
	
}
