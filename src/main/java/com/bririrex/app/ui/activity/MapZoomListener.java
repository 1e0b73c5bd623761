/*
 * Redraws the share screen's markers only when a map gesture ends at a different zoom level than
 * the last one seen. Pans at the same zoom leave the markers untouched.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;

class MapZoomListener implements OnMapStatusChangeListener {
    final ShareEditActivity activity;
    float lastZoom;

    MapZoomListener(final ShareEditActivity activity) {
        this.activity = activity;
        // Seeded from the map's current zoom, so baiduMap must exist before construction, and a
        // first pan without zooming triggers no refresh.
        this.lastZoom = activity.baiduMap.getMapStatus().zoom;
    }

    @Override
    //地图状态变化开始时回调
    public void onMapStatusChangeStart(final MapStatus status) {
    }

    @Override
    public void onMapStatusChange(final MapStatus status) {
    }

    /**
     * 地图状态变化结束后，回调
     * @param status   status可以记录地图变化后的缩放级别等相关信息
     */
    @Override
    public void onMapStatusChangeFinish(final MapStatus status) {
        // Exact float comparison: zoom 15.0 ending at 16.0 refreshes once and stores 16.0.
        if (this.lastZoom != status.zoom) {
            this.activity.refreshMarkers(false);
            this.lastZoom = status.zoom;
        }
    }
}
