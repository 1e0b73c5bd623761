/*
 * Connects the NVT mail receiver's result callback to the handshake service. Any nonzero result
 * tears the connection down through interruptShakeHands, and zero is ignored.
 */
package com.bririrex.app.ui.service;

import com.bririrex.app.ui.third.nvt.MailCallback;

class ShakeHandsCallback implements MailCallback {
    final ShakeHandsService shakeHandsService;

    ShakeHandsCallback(ShakeHandsService shakeHandsService) {
        this.shakeHandsService = shakeHandsService;
    }

    @Override
    public void onResult(int result) { // NVT mail监测回调响应
        if (result != 0) {
            shakeHandsService.interruptShakeHands(true);
        }
    }
}
