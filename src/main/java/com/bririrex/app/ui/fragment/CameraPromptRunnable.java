/*
 * Checks through the map manager's location status whether GPS is on and, if it is not, opens the
 * location settings from the fragment's activity.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.CommonUiUtils;

class CameraPromptRunnable implements Runnable {
    final CamerasFragment fragment;

    CameraPromptRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!SdkManager.getInstance().mapManager.locationStatus.refreshGpsEnabled()) {
            CommonUiUtils.openLocationSettings(fragment.activity, true);
        }
    }
}
