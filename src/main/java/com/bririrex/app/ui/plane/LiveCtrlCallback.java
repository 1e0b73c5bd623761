package com.bririrex.app.ui.plane;

import android.os.Message;

import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;

/**
 * Reply callback of every command the live controller sends: the reply (null when the command
 * failed) goes to the background handler, ResponseHandler, which applies or rolls it back.
 */
class LiveCtrlCallback implements PlaneCallback {
    final PlaneLiveMediaCtrller owner;

    LiveCtrlCallback(PlaneLiveMediaCtrller ctrller) {
        owner = ctrller;
    }

    @Override
    public void onResponse(PlaneMessage resp) {
        if (owner.backgroundHandler == null) {
            return;
        }
        Message message = owner.backgroundHandler.obtainMessage();
        message.obj = resp;
        owner.backgroundHandler.sendMessage(message);
    }
}
