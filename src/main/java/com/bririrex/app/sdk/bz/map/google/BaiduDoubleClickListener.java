/*
 * Wraps a Baidu double-click position in a LatLngPoint and passes it to the adapter's
 * doubleClickListener through onMapMove.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class BaiduDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {
    final BaiduMapAdapter adapter;

    BaiduDoubleClickListener(BaiduMapAdapter owner) {
        adapter = owner;
    }

    @Override
    public void onMapDoubleClick(LatLng pos) {
        // The field is read on every event, so a listener set later through setDoubleClickListener
        // takes effect without re-registering.
        if (adapter.doubleClickListener == null) {
            return;
        }

        LatLngPoint point = new LatLngPoint(pos);
        adapter.doubleClickListener.onMapMove(point);
    }
}
