/*
 * Runnable whose run call invalidates a VMarkerView so that it redraws.
 */
package com.bririrex.app.ui.widget;

class MarkerRedrawTask implements Runnable {
    
    final VMarkerView marker;
    
    MarkerRedrawTask(VMarkerView vMarkerView) {
        this.marker = vMarkerView;
    }
    
    @Override
    public void run() {
        marker.invalidate();
    }
}
