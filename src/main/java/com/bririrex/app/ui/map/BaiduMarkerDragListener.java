/*
 * Sends drag start and each drag move to the controller's onPlanesDragged unless the device is
 * tracked. At drag end, if the last step was refused and an accepted position exists, the marker
 * is put back at lastPosition.
 */
package com.bririrex.app.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class BaiduMarkerDragListener implements BaiduMap.OnMarkerDragListener {
    final BaiduPlaneMapController owner;

    BaiduMarkerDragListener(BaiduPlaneMapController ctrller) { owner = ctrller; }

    @Override
    public void onMarkerDrag(Marker marker) {
        if (!owner.deviceTracking) {
            owner.onPlanesDragged(owner.markers, owner.points, marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (owner.lastPosition != null && owner.dragRejected) {
            marker.setPosition(owner.lastPosition);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        if (!owner.deviceTracking) {
            owner.onPlanesDragged(owner.markers, owner.points, marker);
        }
    }
}
