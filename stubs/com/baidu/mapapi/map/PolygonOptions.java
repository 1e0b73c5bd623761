// Stand-in for the Baidu map SDK's PolygonOptions (not served by any registry): describes a Polygon to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor = 0xFF000000;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    Overlay newOverlay() {
        return new Polygon(points == null ? new ArrayList<LatLng>() : new ArrayList<LatLng>(points), fillColor);
    }
}
