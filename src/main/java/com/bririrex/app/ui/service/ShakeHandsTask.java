/*
 * Runs one step of the service's mailbox polling. Each run marks the connection active and
 * interrupts when the device reports it is disconnected. Otherwise it advances elapsedMs by the
 * 3000 ms period and polls the mailbox only while handshakeEnabled is set.
 */
package com.bririrex.app.ui.service;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ProductCatalog;

import java.util.TimerTask;

class ShakeHandsTask extends TimerTask {
    final ShakeHandsService service;

    ShakeHandsTask(ShakeHandsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ShakeHandsService.connectionActive = true;
        if (!service.deviceInfo.isConnected) {
            service.interruptShakeHands(false);
        } else {
            // Time advances even while polling is disabled, so the first enabled tick may already
            // be at or past 300000 and run the periodic work at once.
            service.elapsedMs += 3000L;
            if (!ShakeHandsService.handshakeEnabled) {
                return;
            } else {
                service.receiveMailBox();
                // Every 300000 ms (100 ticks of 3000 ms) the idle cache task runs, and older models
                // query the SD card status.
                if (service.elapsedMs >= 300000L) {
                    service.elapsedMs = 0L;
                    SdkManager.getInstance().bizManager.videoListener.execute();
                    // 非新版本才需要定时的与设备同步格式化类型
                    boolean isNewModel = ProductCatalog.isNewModel(service.deviceInfo);
                    if (!isNewModel) {
                        SdkManager.getInstance().dataManager.querySdcardStatus(service.deviceInfo);
                    }
                }
            }
        }
    }
}
