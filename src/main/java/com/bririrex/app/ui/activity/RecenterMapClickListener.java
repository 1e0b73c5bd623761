/*
 * Moves the Baidu map back to the activity's mapBounds, using the center of the bounds and a zoom
 * level that fits them into the map view's current pixel width and height.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.utils.Logger;

class RecenterMapClickListener implements View.OnClickListener {
  final OnroadTravelDetailActivity activity;

  RecenterMapClickListener(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Without bounds the click does nothing. Any exception from the calculation or the map update
    // is logged, not thrown.
    if (activity.mapBounds != null) {
      try {
        LatLng center = activity.mapBounds.getCenter();
        float zoomLevel =
            VLatLngBounds.zoomLevel(activity.baiduMapView.getWidth(),
                activity.baiduMapView.getHeight(), activity.mapBounds);
        activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoomLevel));
      } catch (Exception e) {
        Logger.error("OnroadTravelDetailActivity", e);
      }
    }
  }
}
