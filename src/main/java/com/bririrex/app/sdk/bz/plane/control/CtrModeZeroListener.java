/*
 * Reply listener for a control-mode command that forwards the reply's fault number to the plane
 * manager under message code 1114150.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;

class CtrModeZeroListener implements PlaneCallback {
    final PlaneSettings settings;

    CtrModeZeroListener(PlaneSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(PlaneMessage response) {
        SdkManager.getInstance().planeManager.notifyMessage(1114150, response.faultNo);
    }
}
