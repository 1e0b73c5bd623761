/*
 * Sends a reboot request to the device off the UI thread. Back on the UI thread it closes the
 * loading dialog and disconnects the device. A nonzero fault number then shows an error toast and
 * closes the activity, and zero opens a 35-second countdown dialog that does the rest.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class PerfeCheckTask extends AsyncTask<Object, Void, Integer>
{
    final PerfeConfigActivity activity;

    PerfeCheckTask(PerfeConfigActivity activity)
    {
        this.activity = activity;
    }

    protected Integer checkStatus(Object... params)
    {
        return activity.deviceManager.reboot(activity.device).faultNo;
    }

    protected void onCheckResult(Integer result)
    {
        LoadingDialog.dismissCurrent();
        activity.deviceManager.disconnectDevice(activity.device);
        // The disconnect runs before this check, so it happens on both success and failure.
        if (result != 0)
        {
            ToastUtil.showShort(2131100375);
            activity.finish();
        }
        else
        {
            final int timeout = 35;
            String stub = activity.getString(2131100313);
            // The resource string is a format with one numeric slot, filled with 35 for the first
            // display; the unfilled template is also passed on so that each tick can fill it
            // again.
            String message = String.format(stub, timeout);
            PerfeCountdownDialog dialog = new PerfeCountdownDialog(this, activity, message, stub);
            dialog.start(timeout);
        }
    }

    @Override
    protected Integer doInBackground(Object[] params)
    {
        return checkStatus(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onCheckResult(result);
    }
}
