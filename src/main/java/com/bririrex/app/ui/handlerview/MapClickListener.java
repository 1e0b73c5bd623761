/*
 * Clears the map's selection UI on taps. A blank-map tap hides the tip list, the traffic-event
 * card and the marker info, while a POI tap only clears the selected marker and the marker info.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
    final OnRoadNearbyHandlerView roadView;

    MapClickListener(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        roadView.tipView.setVisibility(View.GONE);
        roadView.showTrafficEventCard(false, null);
        // Markers are redrawn only when a selection existed, so plain taps with nothing selected
        // cause no refresh.
        if (roadView.selectedMarker != null) {
            roadView.selectedMarker = null;
            roadView.refreshMarkers();
        }
        roadView.hideMarkerInfo();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        if (roadView.selectedMarker != null) {
            roadView.selectedMarker = null;
            roadView.refreshMarkers();
        }
        roadView.hideMarkerInfo();
        return false;
    }
}
