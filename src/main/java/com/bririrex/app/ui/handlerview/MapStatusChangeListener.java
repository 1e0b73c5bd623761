/*
 * Decides, each time a pan or zoom ends, whether the visible region has moved far enough to fetch
 * nearby items again. The last requested region is kept in roadView.mapStatus, lastLatLng and
 * nextLatLng. MapStatusInitTask sets the first baseline, and this listener replaces it only when
 * it sends a request, so a run of small moves is measured against the same region. Each new
 * request also saves the status to preferences, where MapStatusInitTask reads it on the next
 * start.
 */
package com.bririrex.app.ui.handlerview;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatus.Builder;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.map.MapStatusUtil;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final OnRoadNearbyHandlerView roadView;

    MapStatusChangeListener(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Statuses that MapStatusUtil.isSameStatus reports as identical are skipped entirely.
        if (!MapStatusUtil.isSameStatus(this.roadView.mapStatus, status)) {
            try {
                Projection proj = this.roadView.baiduMap.getProjection();
                if (proj != null) {
                    int width = this.roadView.mapContainer.getWidth();
                    int height = this.roadView.mapContainer.getHeight();
                    // The corner from screen point (width, 0) goes into the slot used as
                    // lastLatLng and the one from (0, height) into nextLatLng, so each pair spans
                    // the whole map container.
                    LatLng curLeftBottom = proj.fromScreenLocation(new Point(width, 0));
                    LatLng curRightTop = proj.fromScreenLocation(new Point(0, height));
                    // A zoom change above 0.3 that does not lead to a request still redraws the
                    // markers.
                    boolean isChangeRadius = Math
                            .abs(this.roadView.mapStatus.zoom - status.zoom) > 0.3f;
                    boolean isDespatchRequest = false;
                    // A zoom that crosses a rounding boundary always refetches, e.g. 14.4 to 14.6
                    // rounds 14 to 15.
                    if (Math.round(this.roadView.mapStatus.zoom) != Math
                            .round(status.zoom)) {
                        isDespatchRequest = true;
                    } else {
                        // Overlap of the previous and current visible regions
                        double latValue = ((this.roadView.lastLatLng.latitude - this.roadView.nextLatLng.latitude) + (curLeftBottom.latitude - curRightTop.latitude))
                                - (Math.max(this.roadView.lastLatLng.latitude,
                                        curLeftBottom.latitude) - Math.min(
                                        this.roadView.nextLatLng.latitude,
                                        curRightTop.latitude));
                        double lngValue = ((this.roadView.lastLatLng.longitude - this.roadView.nextLatLng.longitude) + (curLeftBottom.longitude - curRightTop.longitude))
                                - (Math.max(this.roadView.lastLatLng.longitude,
                                        curLeftBottom.longitude) - Math.min(
                                        this.roadView.nextLatLng.longitude,
                                        curRightTop.longitude));
                        // Each area is a product of spans in degrees. For example, an old view of
                        // 30.0–30.2 latitude by 120.0–120.2 longitude and a new view of 30.1–30.3
                        // by 120.1–120.3 give an overlap of 0.4 − 0.3 = 0.1 on each axis and an
                        // area of 0.04 for each view.
                        double lastSquare = (this.roadView.lastLatLng.latitude - this.roadView.nextLatLng.latitude)
                                * (this.roadView.lastLatLng.longitude - this.roadView.nextLatLng.longitude);
                        double nowSquare = (curLeftBottom.latitude - curRightTop.latitude)
                                * (curLeftBottom.longitude - curRightTop.longitude);
                        // A request is sent when either axis has no overlap, or when the overlap
                        // area is below a third of the mean of the two areas. In the example, 0.01
                        // is below 0.0133, so it fetches.
                        if (latValue <= 0.0d || lngValue <= 0.0d) {
                            isDespatchRequest = true;
                        } else if (latValue * lngValue < ((lastSquare + nowSquare) / 2.0d) / 3.0d) {
                            isDespatchRequest = true;
                        }
                    }
                    // When no request is sent, the baseline stays unchanged.
                    if (!isDespatchRequest) {
                        if (isChangeRadius) {
                            this.roadView.refreshMarkers();
                        }
                        return;
                    }
                    // The stored status and corners are replaced only on this path, so the next
                    // comparison uses the region just requested.
                    this.roadView.requestNearby(curLeftBottom, curRightTop, false);
                    this.roadView.mapStatus = new Builder(status).build();
                    this.roadView.lastLatLng = curLeftBottom;
                    this.roadView.nextLatLng = curRightTop;
                    PrefsHelper.putValue("onroad_nearby_last_map_status_tagstring",
                            MapStatusUtil.toJson(status));
                }
            } catch (Exception ex) {
                // Exceptions from the projection or the request are logged and swallowed, so they
                // do not leave this callback.
                Logger.error("OnRoadNearbyHandlerView", ex);
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }
}
