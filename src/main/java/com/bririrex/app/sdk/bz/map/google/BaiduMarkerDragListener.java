/*
 * Forwards Baidu marker-drag events to the adapter's markerDragListener. Drag start goes to
 * onAdded, each drag step to onUpdated and drag end to onRemoved.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class BaiduMarkerDragListener implements BaiduMap.OnMarkerDragListener {
    final BaiduMapAdapter adapter;

    BaiduMarkerDragListener(BaiduMapAdapter owner) {
        adapter = owner;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Each callback checks the field on its own, so the listener may be set or cleared between
        // the events of one drag.
        if (adapter.markerDragListener != null) {
            adapter.markerDragListener.onUpdated(marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (adapter.markerDragListener != null) {
            adapter.markerDragListener.onRemoved(marker);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        if (adapter.markerDragListener != null) {
            adapter.markerDragListener.onAdded(marker);
        }
    }
}
