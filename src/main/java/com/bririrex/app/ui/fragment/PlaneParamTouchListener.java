package com.bririrex.app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Collapses the param layout to a height of 1 on ACTION_MOVE.
 */
class PlaneParamTouchListener implements View.OnTouchListener {
    final PlaneSettingParam param;

    PlaneParamTouchListener(PlaneSettingParam param) { this.param = param; }

    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_MOVE collapses the layout, and only while containerTop is at least 1.
        // containerTop is then set to 1.
        if (event.getAction() == MotionEvent.ACTION_MOVE && param.containerTop >= 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)param.paramLayout.getLayoutParams();
            lp.height = 1;
            param.paramLayout.setLayoutParams(lp);
            param.containerTop = 1;
        }
        // Returning false does not consume the touch, so the touched view still gets its normal
        // handling.
        return false;
    }
}
