package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.device.info.Device;

/**
 * Decides whether MainActivity may open a connected device in the live player (on a play request
 * or when the phone is turned upright). refresh() re-reads the plane repeater state; MainActivity
 * calls it on every resume.
 */
class DeviceChecker {
    static final DeviceChecker instance = new DeviceChecker();

    /** True while the plane repeater runs but is not ready yet: no live view can start then. */
    private volatile boolean repeaterPending = false;

    private DeviceChecker() {
    }

    void refresh() {
        PlaneService planeService = SdkManager.getInstance().planeManager;
        repeaterPending = planeService.isRepeaterRunning() && !planeService.ready;
    }

    /**
     * A device plays when it is registered (isLegal), is neither upgrading nor busy with another
     * task, and the repeater is not still setting up.
     */
    static boolean isPlayable(Device device) {
        return device.isLegal && !device.isUpgrading && !device.isBusy
                && !instance.repeaterPending;
    }
}
