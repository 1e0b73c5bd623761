/*
 * Restores the map's starting view off the main thread and issues the first nearby request. It
 * takes the status saved in preferences, or the map's current one, and recentres it on the current
 * location when that location has an address. It then applies the status and records the visible
 * corners as the baseline that MapStatusChangeListener compares later moves against.
 */
package com.bririrex.app.ui.handlerview;

import android.graphics.Point;
import android.os.AsyncTask;

import com.baidu.mapapi.map.MapStatus.Builder;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.ui.map.MapStatusUtil;

class MapStatusInitTask extends AsyncTask<Object, Object, Object> {
    final OnRoadNearbyHandlerView roadView;

    MapStatusInitTask(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String lastsaves = (String) PrefsHelper.getValue(
                "onroad_nearby_last_map_status_tagstring", "");
        // The empty default means nothing has been saved under the key yet, so the map's own
        // status is used.
        if (lastsaves.equals("")) {
            roadView.mapStatus = roadView.baiduMap.getMapStatus();
        } else {
            roadView.mapStatus = MapStatusUtil.fromJson(lastsaves);
        }
        VLocationInfo info = SdkManager.getInstance().mapManager
                .getLocation(3);
        // A recentred status is written back, so the next start also begins at this position.
        if (info != null && info.hasAddress()) {
            roadView.mapStatus = new Builder(roadView.mapStatus)
                    .target(new LatLng(info.latitude, info.longitude)).build();
            PrefsHelper.putValue("onroad_nearby_last_map_status_tagstring",
                    MapStatusUtil.toJson(roadView.mapStatus));
        }
        roadView.baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(roadView.mapStatus));
        // Pauses 1.2 seconds between applying the status and reading the projection.
        DateUtils.sleepQuietly(1200L);
        Projection proj = roadView.baiduMap.getProjection();
        // Without a projection, no baseline is set and no request is made.
        if (proj != null) {
            LatLng curLeftBottom = proj.fromScreenLocation(new Point(
                    roadView.mapContainer.getWidth(), 0));
            LatLng curRigthTop = proj.fromScreenLocation(new Point(0,
                    roadView.mapContainer.getHeight()));
            roadView.lastLatLng = curLeftBottom;
            roadView.nextLatLng = curRigthTop;
            roadView.requestNearby(curLeftBottom, curRigthTop, false);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
