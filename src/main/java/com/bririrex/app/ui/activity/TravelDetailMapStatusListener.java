/*
 * Redraws the activity's map markers when a map gesture finishes at a new zoom level.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class TravelDetailMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
  final OnroadTravelDetailActivity activity;

  TravelDetailMapStatusListener(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMapStatusChange(MapStatus mapStatus) {}

  @Override
  public void onMapStatusChangeFinish(MapStatus mapStatus) {
    // Pans that keep the same zoom skip drawMarkers; the stored zoomLevel is updated after
    // drawing.
    if (activity.zoomLevel != mapStatus.zoom) {
      activity.drawMarkers();
      activity.zoomLevel = mapStatus.zoom;
    }
  }

  @Override
  public void onMapStatusChangeStart(MapStatus mapStatus) {}
}
