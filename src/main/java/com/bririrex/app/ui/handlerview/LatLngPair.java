/*
 * Holds a start and an end map coordinate together with the OnRoadNearbyHandlerView that owns
 * them.
 */
package com.bririrex.app.ui.handlerview;

import com.baidu.mapapi.model.LatLng;

class LatLngPair {
    LatLng start, end;
    final OnRoadNearbyHandlerView owner;
    LatLngPair(OnRoadNearbyHandlerView owner, LatLng start, LatLng end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
