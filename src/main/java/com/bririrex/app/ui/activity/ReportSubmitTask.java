/*
 * Sends the report for activity.storyId, with the selected item's priority, through
 * resfragApi.updateFragStatus. A 0 code shows success and closes the screen. Any other code, or an
 * exception, shows the failure toast and keeps the screen open.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class ReportSubmitTask extends AsyncTask<Object, Void, Integer> {
    final OnRoadReportActivity activity;

    ReportSubmitTask(OnRoadReportActivity a) {
        this.activity = a;
    }

    protected Integer doInBackground(Object... params) {
        // On an exception the task returns this null, which onPostExecute treats as failure.
        Integer resultCode = null;
        try {
            // selectedItem must be set here. If none was chosen, the NullPointerException is
            // caught and reported as a failure.
            return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.resfragApi.updateFragStatus(this.activity.storyId, this.activity.selectedItem.priority));
        } catch (Exception e) {
            e.printStackTrace();
            return resultCode;
        }
    }

    protected void onPostExecute(Integer resultCode) {
        if (resultCode != null && resultCode.intValue() == 0) {
            ToastUtil.showShort(R.string.pyq_resfrag_submit_report_success);
            this.activity.finish();
            return;
        }
        ToastUtil.showShort(R.string.default_failed_tip);
    }
}
