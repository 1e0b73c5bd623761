/*
 * Handles marker taps by reading the "key_path" string from the marker's extra bundle and asking
 * the activity to show that marker's address.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.bririrex.app.sdk.utils.StringUtils;

class MarkerClickListener2 implements OnMarkerClickListener {
    final ShareEditActivity activity;

    MarkerClickListener2(final ShareEditActivity activity) {
        this.activity = activity;
    }

    //点击marker事件
    @Override
    public boolean onMarkerClick(final Marker marker) {
        boolean sucess = false;
        if (marker.getExtraInfo() != null) {
            final String gpsPath = marker.getExtraInfo().getString("key_path");
            if (!StringUtils.isEmpty(gpsPath)) {
                this.activity.showMarkerAddress(gpsPath);
                sucess = true;
            }
        }
        // True, meaning the tap is consumed, only for a marker carrying a non-empty path; no extra
        // bundle or an empty path returns false.
        return sucess;
    }
}
