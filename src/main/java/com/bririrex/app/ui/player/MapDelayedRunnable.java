/*
 * Runnable that later applies the stored value to a FrameMapView through setVisibility; the owner
 * and value are fixed at construction.
 */
package com.bririrex.app.ui.player;

class MapDelayedRunnable implements Runnable {
    final int position;
    final FrameMapView owner;
    
    MapDelayedRunnable(FrameMapView nowner, int position){
        owner = nowner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.setVisibility(position);
        
    }
}
