/*
 * Turns taps on the Baidu map, on open ground or on a point of interest, into route points on the
 * owning controller. Taps are ignored while the device is tracked or the route is fixed. In busy
 * mode the point is inserted at pendingIndex; otherwise addPoint appends it.
 */
package com.bririrex.app.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class BaiduMapClickListener implements BaiduMap.OnMapClickListener {
    final BaiduPlaneMapController owner;

    BaiduMapClickListener(BaiduPlaneMapController ctrller) { owner = ctrller; }

    @Override
    public void onMapClick(LatLng point) {
        if (owner.deviceTracking || owner.fixed) {
            return;
        }
        if (owner.busy) {
            // pendingIndex is the index BaiduMarkerClickListener records when a marker is tapped
            // in busy mode.
            owner.insertPoint(owner.markers, owner.points, new LatLngPoint(point),
                    owner.pendingIndex);
        } else {
            owner.addPoint(new LatLngPoint(point));
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        if (owner.deviceTracking || owner.fixed) {
            return false;
        }
        if (owner.busy) {
            owner.insertPoint(owner.markers, owner.points, new LatLngPoint(poi.getPosition()),
                    owner.pendingIndex);
        } else {
            owner.addPoint(new LatLngPoint(poi.getPosition()));
        }
        return false;
    }
}
