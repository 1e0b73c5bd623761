/*
 * Click handler that toggles a FrameMapView's tracking mode through setVlocationMode: NORMAL
 * becomes FOLLOWING, and any other mode returns to NORMAL.
 */
package com.bririrex.app.ui.player;

import android.view.View;

import com.bririrex.app.sdk.map.MapTrackMode;

class MapModeClickListener implements android.view.View.OnClickListener {
    final FrameMapView owner;
    
    MapModeClickListener(FrameMapView nowner){
        owner = nowner;
    }
    
    @Override
    public void onClick(View v) {
        if(owner.locationMode == MapTrackMode.NORMAL){
            owner.setVlocationMode(MapTrackMode.FOLLOWING);
        }else{
            owner.setVlocationMode(MapTrackMode.NORMAL);
        }
        
    }
}
