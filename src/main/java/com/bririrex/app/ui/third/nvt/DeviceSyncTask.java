package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;

/**
 * Syncs the record status and then queries the battery status on a background thread; the fault
 * number of the battery query is returned.
 */
class DeviceSyncTask extends AsyncTask<Object, Integer, Integer> {
    final NvtLiveMediaController owner;

    DeviceSyncTask(NvtLiveMediaController enclosing) {
        owner = enclosing;
    }

    protected Integer doInBackground(Object... args) {
        SdkManager.getInstance().dataManager.syncRecordStatus(owner.deviceInfo);
        return SdkManager.getInstance().dataManager.queryBatteryStatus(owner.deviceInfo).faultNo;
    }

    protected void onPostExecute(Integer result) {
        // A successful result is not acted on.
        if (result == 0) {
        }
    }
}
