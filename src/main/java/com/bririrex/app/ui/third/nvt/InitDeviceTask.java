/*
 * Loads the device's base info and refreshes its status through the download manager on a worker
 * thread, then calls refreshView on the main thread. The result is always 0, and the return values
 * of those calls are not read.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;

class InitDeviceTask extends AsyncTask {
    final NvtDevSettingActivity activity;

    InitDeviceTask(NvtDevSettingActivity deviceSet2Activity) {
        this.activity = deviceSet2Activity;
    }

    protected Integer initInBackground(Object... var) {
        activity.deviceManager.fetchBaseInfo(activity.device);
        SdkManager.getInstance().downloadManager.updateDeviceStatus(activity.device);
        return Integer.valueOf(0);
    }

    protected void onInitResult(Integer var) {
        activity.refreshView();
    }

    protected Object doInBackground(Object[] var) {
        return this.initInBackground(var);
    }

    protected void onPostExecute(Object var) {
        this.onInitResult((Integer) var);
    }
}
