/*
 * Sends one switch setting to the device on a worker thread. On the main thread it then either
 * flips the switch back with a failure toast or records the accepted state. type selects the
 * setting, and value is the string that is sent.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.switcher.Switch;

class SwitchSettingTask extends AsyncTask {
    final NvtDevSettingActivity activity;
    final int type;
    final String value;
    final Switch switchView;

    SwitchSettingTask(NvtDevSettingActivity deviceSet2Activity, int type, String value, Switch switchView) {
        this.activity = deviceSet2Activity;
        this.type = type;
        this.value = value;
        this.switchView = switchView;
    }

    protected Integer runInBackground(Object... var) {
        Response response = null;
        switch (this.type) {
            case 2:
                // Only type 2 (auto recording, cmd 2012) sends a request; other types give -1 here.
                response = activity.deviceManager.setAutoRecord(activity.device, this.value);
                break;
            default:
                break;
        }
        return response != null ? Integer.valueOf(response.faultNo) : Integer.valueOf(-1);
    }

    protected void onResult(Integer var) {
        //设置失败时
        if (var.intValue() != 0) {
            // The revert is skipped when the content view is no longer shown or has no settings,
            // which leaves the switch as the user set it.
            if (!activity.contentView.isShown() ||
                    activity.deviceSettings == null) {
                return;
            }

            switchView.setChecked(!switchView.isChecked());
            ToastUtil.showShort(R.string.setting_fail);
            return;
        }

        switch (this.type) {
            case 1:
                // The flag is first set to the text null and is replaced by the session's device
                // id only when soundSwitch is checked; the device manager is then notified with
                // the device.
                activity.device.bindedPhoneFlag = "null";
                if (activity.soundSwitch.isChecked()) {
                    activity.device.bindedPhoneFlag = SdkManager.getInstance().sessionManager.getDeviceId();
                }
                activity.deviceManager.notifyMessage(262401, activity.device);
                break;
            case 2:
                // Storing the switch state keeps SettingCheckedListener's comparison in step, so a
                // later change to this same state does not resend.
                activity.deviceSettings.isEventRecord = this.switchView.isChecked();
                break;
            default:
                break;
        }
    }

    protected Object doInBackground(Object[] var) {
        return this.runInBackground(var);
    }

    protected void onPostExecute(Object var) {
        this.onResult((Integer) var);
    }
}
