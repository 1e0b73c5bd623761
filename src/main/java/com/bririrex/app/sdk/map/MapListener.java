/*
 * Pairs an object-accepting predicate with a callback delivering a LatLngPoint location.
 */
package com.bririrex.app.sdk.map;

/**
 * 定位监听
 */
public interface MapListener {
    boolean accept(Object object);
    void onLocation(LatLngPoint location);
}
