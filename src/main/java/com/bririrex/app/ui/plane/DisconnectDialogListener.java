package com.bririrex.app.ui.plane;

import android.view.View;

/**
 * OK on the "signal lost" dialog: the dialog closes; on the ground the screen closes too, while a
 * flying plane keeps the map up so its position can still be followed.
 */
class DisconnectDialogListener implements View.OnClickListener {
    final PlaneLiveMediaCtrller owner;

    DisconnectDialogListener(PlaneLiveMediaCtrller ctrller) {
        owner = ctrller;
    }

    @Override
    public void onClick(View view) {
        owner.confirmDialog.dismiss();
        if (!owner.device.isFlying && owner.activity != null) {
            owner.activity.finish();
        }
    }
}
