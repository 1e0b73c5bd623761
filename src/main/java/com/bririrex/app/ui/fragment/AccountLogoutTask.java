/*
 * Reboots the device off the UI thread, then on the UI thread disconnects it. On failure it
 * reports and finishes the activity; on success it starts a 35-step AccountLogoutCountdownDialog.
 * The dialog reaches accountService and deviceInfo through this task's fragment field.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.CountdownDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class AccountLogoutTask extends AsyncTask {

    AccountLogoutTask(SettingDeviceAccountFragment settingdeviceaccountfragment) {
        super();
        fragment = settingdeviceaccountfragment;
    }

    protected Integer logoutInBackground(Object aobj[]) {
        // Runs off the UI thread, reboots the device and returns its faultNo; 0 means the reboot
        // command succeeded.
        return Integer.valueOf(fragment.accountService.reboot(fragment.deviceInfo).faultNo);
    }

    protected void onLogoutResult(Integer integer) {
        LoadingDialog.dismissInstance();
        // The dialog is always closed, but the device is disconnected only while the fragment is
        // still visible.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.accountService.disconnectDevice(fragment.deviceInfo);
        // Any nonzero faultNo counts as failure, and the activity closes at once with no
        // countdown.
        if (integer.intValue() != 0) {
            ToastUtil.showShort(0x7f0602d7);
            fragment.getActivity().finish();
        } else {
            // s has one number slot: it is filled with 35 for the first message, and passed
            // unfilled to the dialog, which refills it each tick.
            String s = fragment.loadString(0x7f060299);
            String s1 = String.format(s, new Object[]{
                Integer.valueOf(35)
            });
            CountdownDialog countdowndialog = new AccountLogoutCountdownDialog(this, fragment.getActivity(), s1, s);
            // The dialog is built either way but started only while the fragment is visible and
            // the activity is not finishing.
            if (fragment.isVisible() && !fragment.getActivity().isFinishing()) {
                countdowndialog.start(35);
                return;
            }
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return logoutInBackground(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onLogoutResult((Integer) obj);
    }

    final SettingDeviceAccountFragment fragment;
}
