/*
 * Answers Baidu's my-location click by returning the adapter's locationClickListener isReady()
 * result, or false when no listener is set.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.BaiduMap;

class BaiduLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final BaiduMapAdapter adapter;

    BaiduLocationClickListener(BaiduMapAdapter owner) {
        adapter = owner;
    }

    @Override
    public boolean onMyLocationClick() {
        if (adapter.locationClickListener != null) {
            return adapter.locationClickListener.isReady();
        }

        return false;
    }
}
