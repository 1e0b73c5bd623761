/*
 * Wraps a Baidu long-click position in a LatLngPoint and passes it to the adapter's
 * longClickListener through onCameraChange; nothing happens when the field is null.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.map.LatLngPoint;

class BaiduLongClickListener implements BaiduMap.OnMapLongClickListener {
    final BaiduMapAdapter adapter;

    BaiduLongClickListener(BaiduMapAdapter owner) {
        adapter = owner;
    }

    @Override
    public void onMapLongClick(LatLng pos) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onCameraChange(new LatLngPoint(pos));
        }
    }
}
