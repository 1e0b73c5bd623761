/*
 * Sends one switch setting to the device in the background. Back on the main thread, a success
 * commits the new state to the activity's cached deviceInfo or device; a failure flips the switch
 * back and shows a toast. The type code chosen by SettingClickListener decides both the request
 * made for a non-zero devApiType and which field is updated. Results follow the device's faultNo,
 * where 0 is success.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.switcher.Switch;

class SwitchSettingTask extends AsyncTask<Object, Object, Integer> {

    final DeviceSettingActivity activity;

    final ValueMaps params;

    final String key;

    final String value;

    final int type;

    final Switch switcher;

    SwitchSettingTask(DeviceSettingActivity activity, ValueMaps params, String key, String value, int type, Switch switcher) {
        this.activity = activity;
        this.params = params;
        this.key = key;
        this.value = value;
        this.type = type;
        this.switcher = switcher;
    }

    protected Integer executeUpdate(Object[] params) {
        Integer result = null;
        if (this.activity.device.devApiType == 0) {
            ValueMaps pairs = this.params;
            // Without a prepared map, the single key and value become one string pair, for example
            // "default_user" with the device id.
            if (pairs == null) {
                pairs = new ValueMaps();
                pairs.stringValues.put(this.key, this.value);
            }
            result = Integer.valueOf(this.activity.deviceManager.saveParams(this.activity.device, pairs).faultNo);
        } else {
            Response response = null;
            // For other API types, only type 2 sends anything: a query naming the value. Every
            // other type ends as -1, which counts as a failure.
            switch (this.type) {
            case 2:
                response = this.activity.deviceManager.queryParams(this.activity.device, new String[] { this.value });
                break;
            default:
                break;
            }
            result = response == null ? Integer.valueOf(-1): Integer.valueOf(response.faultNo);
        }

        return result;
    }

    protected void onUpdateResult(Integer result) {
        if (result.intValue() == 0) {
            switch (this.type) {
            case 1:
                // The flag is reset to "null" first, the same value SettingClickListener sends for
                // an unchecked switch.
                this.activity.device.bindedPhoneFlag = "null";
                if (this.activity.enableSwitch.isChecked()) {
                    this.activity.device.bindedPhoneFlag = this.activity.sdkModule.getDeviceId();
                }
                this.activity.deviceManager.deviceStore.updateBindedPhoneImei(this.activity.device.bindedPhoneFlag, this.activity.device.bssid);
                this.activity.deviceManager.dispatchMessage(262401, this.activity.device);
                break;
            case 2:
                // On success the cached state is read from the switch, which the user has already
                // toggled.
                this.activity.deviceInfo.indicatorEnabled = this.switcher.isChecked();
                break;
            case 3:
                this.activity.deviceInfo.isOpenMIC = this.switcher.isChecked();
                break;
            case 4:
                this.activity.deviceInfo.eventBefore = this.switcher.isChecked() ? 5 : 0;
                this.activity.deviceInfo.eventAfter = this.switcher.isChecked() ? 5 : 0;
                break;
            default:
                break;
            }
        } else if (!this.activity.isFinishing()) {
            // The switch is flipped back so that it shows the device's unchanged state.
            this.switcher.setChecked(this.switcher.isChecked() ? false : true);
            ToastUtil.showShort(R.string.session_not_available);
        }
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        return executeUpdate(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onUpdateResult(result);
    }
}
