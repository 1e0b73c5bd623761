/*
 * Fetches the device's base info on a background thread for the settings screen, then shows a
 * toast for success or failure.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class DeviceInfoTask extends AsyncTask<Object, Void, Integer> {
    final ReconnectClickListener owner;

    DeviceInfoTask(ReconnectClickListener enclosing) {
        owner = enclosing;
    }

    protected Integer doInBackground(Object... args) {
        return SdkManager.getInstance().dataManager.fetchBaseInfo(owner.activity.device);
    }

    protected void onPostExecute(Integer result) {
        // No toast appears once the content view is hidden or deviceSettings is null. A result of
        // 0 counts as success, and any other value as failure.
        if (owner.activity.contentView.isShown() && owner.activity.deviceSettings != null) {
            int msgId = result == 0 ? R.string.msg_device_get_info_succ : R.string.msg_device_get_info_failed;
            ToastUtil.showShort(msgId);
        }
    }
}
