/*
 * Worker task behind the SD card confirm: it stops recording if needed, then on the main thread
 * either shows a failure toast or calls the fragment's handleClick with the anchor view.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class FormatSdcardTask extends AsyncTask {
    final FormatConfirmClickListener parent;

    FormatSdcardTask(FormatConfirmClickListener parent) {
        this.parent = parent;
    }

    protected Integer formatInBackground(Object... objects) {
        // running is read again on the worker thread, so if recording ended while the dialog was
        // open, no request is sent and the result is 0.
        return this.parent.outer.fragment.device.recordInfo.running ? Integer.valueOf(SdkManager
                .getInstance().pushManager.setVideoRecord(this.parent.outer.fragment.device, 0).faultNo) :
                Integer.valueOf(0);
    }

    protected void handleResult(Integer var) {
        if (var.intValue() != 0) {
            ToastUtil.showLong(R.string.dev_fail);
        } else {
            this.parent.outer.fragment.handleClick(this.parent.anchor);
        }

    }

    protected Object doInBackground(Object[] var) {
        return this.formatInBackground(var);
    }

    protected void onPostExecute(Object var) {
        this.handleResult((Integer) var);
    }
}
