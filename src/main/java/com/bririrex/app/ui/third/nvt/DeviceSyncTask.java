package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;

/**
 * Prepares the device object and then syncs its state on a background thread; the fault number is
 * returned.
 */
class DeviceSyncTask extends AsyncTask<Object, Integer, Integer> {
    final NvtLiveMediaController owner;

    DeviceSyncTask(NvtLiveMediaController enclosing) {
        owner = enclosing;
    }

    protected Integer doInBackground(Object... args) {
        SdkManager.getInstance().dataManager.prepareDevice(owner.deviceInfo);
        return SdkManager.getInstance().dataManager.syncDeviceState(owner.deviceInfo).faultNo;
    }

    protected void onPostExecute(Integer result) {
        // A successful result is not acted on.
        if (result == 0) {
        }
    }
}
