/*
 * Both map taps and point-of-interest taps move the shared marker to the touched spot and show its
 * info window. They then restart the 500 ms wait before settleRunnable runs, so a quick run of
 * taps triggers it only once, after the last tap. activity.marker must exist before any tap
 * arrives.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class LocationChooseMapClickListener implements OnMapClickListener {
    final LocationChooseActivity activity;

    LocationChooseMapClickListener(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.marker.setPosition(latLng);
        activity.showInfoWindow();
        activity.delayHandler.removeCallbacks(activity.settleRunnable);
        activity.delayHandler.postDelayed(activity.settleRunnable, 500L);
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        activity.marker.setPosition(poi.getPosition());
        activity.showInfoWindow();
        activity.delayHandler.removeCallbacks(activity.settleRunnable);
        activity.delayHandler.postDelayed(activity.settleRunnable, 500L);
        return false;
    }
}
