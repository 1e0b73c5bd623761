/*
 * Supplies positions to the Google map's my-location layer. The map hands over its listener in
 * activate and clears it in deactivate. pushLocation forwards a Location only while a listener is
 * held and the source is not paused; locations pushed while paused are dropped, not queued.
 */
package com.bririrex.app.sdk.bz.map.google;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

/**
 * 定位源。
 */
public class MyLocationSource implements LocationSource {
    private LocationSource.OnLocationChangedListener listener;
    private boolean paused;

    public void pause() {
        paused = true;
    }

    public void pushLocation(Location location) {
        if (listener != null && !paused) listener.onLocationChanged(location);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.listener = listener;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void deactivate() {
        listener = null;
    }
}
