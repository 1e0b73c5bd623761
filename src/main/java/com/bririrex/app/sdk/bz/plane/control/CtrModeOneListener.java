/*
 * Reply listener for a control-mode command that forwards the reply's fault number to the plane
 * manager under message code 1114150.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;

class CtrModeOneListener implements PlaneCallback {
    final PlaneSettings settings;

    CtrModeOneListener(PlaneSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(PlaneMessage response) {
        // The stored settings are not read; only the fault number of the reply is passed on.
        SdkManager.getInstance().planeManager.notifyMessage(1114150, response.faultNo);
    }
}
