/*
 * Swallows every touch on the view it is attached to: returning true marks each event as consumed.
 */
package com.bririrex.app.ui.handlerview;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final OnRoadNearbyHandlerView roadView;

    TouchConsumeListener(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
