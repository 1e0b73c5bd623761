/*
 * Forwards Baidu map clicks to the adapter's clickListener: plain clicks become a LatLngPoint
 * passed to onLocation, and POI clicks pass the MapPoi to accept.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class BaiduMapClickListener implements BaiduMap.OnMapClickListener {
    final BaiduMapAdapter adapter;

    BaiduMapClickListener(BaiduMapAdapter owner) {
        adapter = owner;
    }

    @Override
    public void onMapClick(LatLng pos) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onLocation(new LatLngPoint(pos));
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi point) {
        // The listener's accept result is returned to Baidu; when no listener is set the answer is
        // false.
        if (adapter.clickListener != null) {
            return adapter.clickListener.accept(point);
        }

        return false;
    }
}
