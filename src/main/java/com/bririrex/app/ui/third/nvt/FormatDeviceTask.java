/*
 * Stops video recording on the activity's device in the background if it is running. Then, on the
 * main thread, it calls handleSettingClick with the listener's view on success, or
 * handleSwitchClick plus a failure toast otherwise.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class FormatDeviceTask extends AsyncTask {
    final FormatDeviceClickListener parent;

    FormatDeviceTask(FormatDeviceClickListener parent) {
        this.parent = parent;
    }

    protected Integer formatInBackground(Object... var) {
        // Gives 0 without a request when recording is not running; otherwise it gives the fault
        // number of the stop request.
        return this.parent.activity.device.recordInfo.running ?
                Integer.valueOf(SdkManager.getInstance().pushManager.setVideoRecord(parent.activity.device, 0).faultNo) : Integer.valueOf(0);
    }

    protected void handleResult(Integer var) {
        if (var.intValue() != 0) {
            this.parent.activity.handleSwitchClick(this.parent.view);
            ToastUtil.showLong(R.string.dev_fail);
        } else {
            this.parent.activity.handleSettingClick(this.parent.view);
        }
    }

    protected Object doInBackground(Object[] var) {
        return this.formatInBackground(var);
    }

    protected void onPostExecute(Object var) {
        this.handleResult((Integer) var);
    }
}
