/*
 * Performs, off the main thread, the device login that ConnectCallback starts after joining Wi-Fi.
 * Code 8194 is forwarded to the data manager as message 264451, and any other nonzero code goes to
 * RetryErrorToast on the main handler. In every case the connecting flag is cleared before the
 * listener hears whether the result was 0.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;

class ConnectRetryThread extends Thread {
    final ConnectCallback callback;
    ConnectRetryThread(ConnectCallback connectCallback, String name) {
        super(name);
        this.callback = connectCallback;
    }
    @Override
    public void run() {
        int result = SdkManager.getInstance().dataManager.connectAndNotify(callback.device, callback.device.loginLevel);
        if (result != 0) {
            if (result == 8194) {
                SdkManager.getInstance().dataManager.notifyMessage(
                        264451, callback.device);
            } else {
                VApplication.getInstance().mainHandler.post(new RetryErrorToast(this, result));
            }
        }
        ConnectDialogs.connecting = false;
        if (callback.listener != null) {
            callback.listener.onConfirm(result == 0, true);
        }
    }
}
