/*
 * Follows the same steps as ConnectRetryThread, but connectDeviceInternal starts it when the phone
 * is already on the device network. It logs in at the device's loginLevel, sends 8194 to the data
 * manager as message 264451 and other failures to ConnectErrorToast, and reports success only when
 * the result is 0.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

final class ConnectThread extends Thread {
    final Device device;
    final ConfirmListener listener;

    ConnectThread(String threadName,Device dev,ConfirmListener listener){
        super(threadName);
        device = dev;
        this.listener = listener;
    }
    @Override
    public void run() {
        int result = SdkManager.getInstance().dataManager.connectAndNotify(device, device.loginLevel);
        if (result != 0) {
            if (result == 8194) {
                SdkManager.getInstance().dataManager.notifyMessage(
                        264451, device);
            } else {
                VApplication.getInstance().mainHandler.post(new ConnectErrorToast(this, result));
            }
        }
        // The flag is cleared before the listener runs, so a listener that checks
        // ConnectDialogs.isConnecting sees false.
        ConnectDialogs.connecting = false;
        if (listener != null) {
            listener.onConfirm(result == 0, true);
        }
    }
    
}
