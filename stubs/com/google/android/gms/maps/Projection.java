// Stand-in for Google Maps' Projection (not served by any registry): a Web-Mercator projection (256-pixel
// tiles, 2^zoom of them across) centred on the camera target in the middle of the map view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.worldSize = 256.0 * Math.pow(2.0, zoom);
        this.width = width;
        this.height = height;
        this.centerX = worldX(target.longitude);
        this.centerY = worldY(target.latitude);
    }

    private double worldX(double lng) {
        return (lng + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - centerX + width / 2.0;
        double y = worldY(latLng.latitude) - centerY + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - width / 2.0 + centerX;
        double y = point.y - height / 2.0 + centerY;
        double lng = x / worldSize * 360.0 - 180.0;
        double lat = 90.0 - 360.0 * Math.atan(Math.exp(-(0.5 - y / worldSize) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }
}
