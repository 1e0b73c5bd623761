/*
 * Marks the right slider as changed and calls sendDelayedMsg(10000, 3, true). Once both sliders
 * have changed, in either order, the slider confirmation is shown.
 */
package com.bririrex.app.ui.plane;

import com.bririrex.app.ui.widget.AutoHideListener;

class SecondControlListener implements AutoHideListener {
    final PlaneLiveMediaCtrller owner;

    SecondControlListener(PlaneLiveMediaCtrller ctrller) { owner = ctrller; }

    @Override
    public void onAction() {
        owner.rightSliderChanged = true;
        owner.sendDelayedMsg(10000, 3, true);
        if (owner.leftSliderChanged) {
            owner.showSliderConfirm();
        }
    }
}
