/*
 * Saves the handler's device to the device store, then turns handshakes back on; it runs on its
 * own thread after a finished update.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.service.ShakeHandsService;

class ResumeShakeHandsTask implements Runnable {

    final DeviceSettingHandler handler;

    ResumeShakeHandsTask(DeviceSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        SdkManager.getInstance().dataManager.deviceStore.updateDevice(this.handler.activity.device);
        ShakeHandsService.setHandshakeEnabled(true);
    }
}
