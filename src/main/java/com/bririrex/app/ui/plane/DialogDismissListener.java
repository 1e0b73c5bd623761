/*
 * Stops the owner's speaking each time the attached dialog is dismissed.
 */
package com.bririrex.app.ui.plane;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PlaneLiveMediaCtrller owner;

    DialogDismissListener(PlaneLiveMediaCtrller ctrller) { owner = ctrller; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.stopSpeaking();
    }
}
