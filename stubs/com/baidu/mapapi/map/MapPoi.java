// Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a clicked point of interest.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
