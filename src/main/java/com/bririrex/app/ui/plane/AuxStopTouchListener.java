package com.bririrex.app.ui.plane;

import com.bririrex.app.ui.widget.AutoHideListener;

/**
 * When the gimbal slider is let go, the gimbal switch hides again after 3 s (message 8).
 */
class AuxStopTouchListener implements AutoHideListener {
    final PlaneLiveMediaCtrller owner;

    AuxStopTouchListener(PlaneLiveMediaCtrller ctrller) {
        owner = ctrller;
    }

    @Override
    public void onAction() {
        owner.sendDelayedMsg(3000, 8, true);
    }
}
