package com.bririrex.app.ui.map.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the map lines of the recorded GPS routes: one line per route span that has at least two
 * points, from the track manager's route files.
 */
public class RouteOverlayBuilder {
    private static final int ROUTE_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    private static final int ROUTE_WIDTH = 8;

    public RouteOverlayBuilder() {
    }

    public List<Object> getPolylines() {
        List<Object> polylines = new ArrayList<Object>();
        GpsRouteManager trackManager = SdkManager.getInstance().trackManager;
        if (trackManager == null || trackManager.routeFileStore == null) {
            return polylines;
        }
        List<TimeSpanInfo> spans = trackManager.routeFileStore.getRouteSpans();
        if (spans == null) {
            return polylines;
        }
        for (TimeSpanInfo span : spans) {
            if (span.points != null && span.points.size() >= 2) {
                polylines.add(new PolylineOptions().points(new ArrayList<LatLng>(span.points))
                        .color(ROUTE_COLOR).width(ROUTE_WIDTH));
            }
        }
        return polylines;
    }
}
