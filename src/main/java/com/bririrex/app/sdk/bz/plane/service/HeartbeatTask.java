package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.SdkManager;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final PlaneService service;

    HeartbeatTask(PlaneService service) {
        this.service = service;
    }

    /**
     * Heartbeat tick: GPS report and heartbeat while a device is set, then a disconnect once the
     * session no longer reports the plane as connected (its Wi-Fi, or the USB-shared repeater).
     */
    @Override
    public void run() {
        if (service.device != null) {
            service.reportGps();
            service.sendCommand(PlaneCommand.API_PLANE_Ctr_SendHeart,
                    null, null);
        }

        if (!SdkManager.getInstance().sessionManager.wifiController.isConnectedTo(service.device)) {
            service.disconnectDevice();
        }
    }
}
