/*
 * Connects a freshly searched repeater device on an AsyncTask background thread. It calls the data
 * manager's connectDevice rather than connectAndNotify, so no login level is passed. A non-null
 * listener hears on the main thread whether the result was 0, with the second argument always
 * true.
 */
package com.bririrex.app.ui.connect;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

final class TransportConnectTask extends AsyncTask<Object, Object, Integer> {

    final Device device;
    final ConfirmListener listener;

    TransportConnectTask(Device device, ConfirmListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        
    }

    protected Integer runConnect(Object... params) {
        return SdkManager.getInstance().dataManager.connectDevice(device);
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
