/*
 * On click, moves the map to the center of activity.mapBounds at the zoom VLatLngBounds computes
 * for the map view's current size. Nothing happens before bounds exist, and any failure is logged
 * rather than thrown.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.utils.Logger;

class ZoomToBoundsClickListener implements View.OnClickListener {
    final OnroadDetailActivity activity;

    ZoomToBoundsClickListener(OnroadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.mapBounds != null) {
            try {
                LatLng center = activity.mapBounds.getCenter();
                // Uses the map view's measured size directly, with no screen-width fallback.
                float level = VLatLngBounds.zoomLevel(activity.mapView.getWidth(), activity.mapView.getHeight(), activity.mapBounds);
                activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, level));
            } catch (Exception e) {
                Logger.error("OnroadDetailActivity", e);
            }
        }
    }
}
