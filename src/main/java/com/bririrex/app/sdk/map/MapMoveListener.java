/*
 * Single callback that receives a LatLngPoint for each reported map move.
 */
package com.bririrex.app.sdk.map;

/**
 * 位置监听器<br/>
 * 用于地图出现位置瞬间移动后的接口<br/>
 */
public interface MapMoveListener {
    void onMapMove(LatLngPoint loc);
}
