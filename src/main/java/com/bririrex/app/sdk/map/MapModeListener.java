/*
 * Single callback receiving the new MapTrackMode after a mode change.
 */
package com.bririrex.app.sdk.map;

public interface MapModeListener {
    void onModeChanged(MapTrackMode newMode);
}
