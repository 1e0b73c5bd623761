// Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a change to apply to a MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomDelta;

    MapStatusUpdate(LatLng target, float zoom, float zoomDelta) {
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }

    MapStatus apply(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom + zoomDelta : zoom;
        return new MapStatus(newTarget, newZoom);
    }
}
