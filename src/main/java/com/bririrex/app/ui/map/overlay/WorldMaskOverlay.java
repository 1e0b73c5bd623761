package com.bririrex.app.ui.map.overlay;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A translucent grey layer over the whole world, laid on a map so the tracks drawn above it
 * stand out.
 */
public class WorldMaskOverlay {
    private static final int MASK_COLOR = 0x66000000;

    private WorldMaskOverlay() {
    }

    public static OverlayOptions createWorldMask() {
        List<LatLng> corners = new ArrayList<LatLng>();
        corners.add(new LatLng(85.0, -179.9));
        corners.add(new LatLng(85.0, 179.9));
        corners.add(new LatLng(-85.0, 179.9));
        corners.add(new LatLng(-85.0, -179.9));
        return new PolygonOptions().points(corners).fillColor(MASK_COLOR);
    }
}
