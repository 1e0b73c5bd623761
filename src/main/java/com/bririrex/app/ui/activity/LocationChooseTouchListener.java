/*
 * Consumes every touch event on its view by returning true, so that view's own touch handling
 * never runs.
 */
package com.bririrex.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LocationChooseTouchListener implements View.OnTouchListener {
    final LocationChooseActivity activity;

    LocationChooseTouchListener(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
