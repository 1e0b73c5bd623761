/*
 * Single callback receiving the camera position as a LatLngPoint.
 */
package com.bririrex.app.sdk.map;

public interface MapCameraListener {
    void onCameraChange(LatLngPoint loc);
}
