/*
 * Logs a device in on an AsyncTask background thread at its current loginLevel, then reports on
 * the main thread whether connectAndNotify returned 0. doInBackground and onPostExecute only
 * delegate to runConnect and onResult. Unlike ConnectThread, it shows no error toast and does not
 * touch ConnectDialogs.connecting.
 */
package com.bririrex.app.ui.connect;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

final class LoginConnectTask extends AsyncTask<Object, Object, Integer> {

    final Device device;
    final ConfirmListener listener;

    LoginConnectTask(Device dev, ConfirmListener listener) {
        device = dev;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        
    }

    protected Integer runConnect(Object... params) {
        return SdkManager.getInstance().dataManager.connectAndNotify(device, device.loginLevel);
    }

    protected void onResult(Integer result) {
        if (listener != null) {
            listener.onConfirm(result == 0, true);
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return runConnect(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onResult(result);
    }

}
