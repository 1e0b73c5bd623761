/*
 * Passes a clicked Baidu Marker to the adapter's markerClickListener accept and returns its answer
 * to Baidu, or false when none is set.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.Marker;

class BaiduMarkerClickListener implements com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener {
    final BaiduMapAdapter adapter;

    BaiduMarkerClickListener(BaiduMapAdapter owner) {
        adapter = owner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (adapter.markerClickListener != null) {
            return adapter.markerClickListener.accept(marker);
        }

        return false;
    }
}
