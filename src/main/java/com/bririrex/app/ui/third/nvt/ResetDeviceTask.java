/*
 * Sends the factory reset for the fragment's device on a worker thread and shows the outcome in a
 * toast on the main thread.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class ResetDeviceTask extends AsyncTask {
    final ResetDialogClickListener parent;

    ResetDeviceTask(ResetDialogClickListener parent) {
        this.parent = parent;
    }

    /**
     * Returns the fault number of the resetFactory response; the result step treats 0 as success
     * and anything else as failure.
     */
    protected Integer resetDevice(Object... var) {
        return parent
                .fragment.deviceManager.resetFactory(this.parent.fragment.device).faultNo;
    }

    protected void onResetResult(Integer var) {
        if (var.intValue() == 0) {
            ToastUtil.showShort(R.string.dev_reset_success);
            // The fragment may be detached by now, so the screen is closed on success only while
            // getActivity still returns an activity.
            if (this.parent.fragment.getActivity() != null) {
                this.parent.fragment.getActivity().finish();
            }
        } else {
            ToastUtil.showLong(R.string.dev_reset_faile);
        }

    }

    protected Object doInBackground(Object[] var) {
        return this.resetDevice(var);
    }

    protected void onPostExecute(Object var) {
        this.onResetResult((Integer) var);
    }
}
