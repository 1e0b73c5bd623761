/*
 * A Google Maps LocationSource that passes locations given to notifyLocation on to the listener
 * from activate. Locations are dropped while paused or after deactivate clears the listener.
 * Nothing is queued while paused.
 */
package com.bririrex.app.ui.activity;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

public class MapLocationSource implements LocationSource {
	private OnLocationChangedListener listener;
	private boolean paused;
	
	public void pause(){
		paused = true;
	}
	
	public void notifyLocation(Location location){
		if(listener != null && !paused){
			listener.onLocationChanged(location);
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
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
