/*
 * Returns true for every touch, so the attached view consumes all touch events and they go no
 * further.
 */
package com.bririrex.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final ShareEditActivity activity;

    TouchBlocker(final ShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
