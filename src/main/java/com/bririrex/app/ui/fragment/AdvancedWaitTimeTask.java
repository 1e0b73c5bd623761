/*
 * Queries the device's button pairing wait time and stores it in deviceParams.matchTime. On
 * success it opens an AdvancedWaitDialog that counts down from that value. The reset button is
 * disabled while the query runs.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.ui.connect.ToastUtil;

class AdvancedWaitTimeTask extends AsyncTask {

    AdvancedWaitTimeTask(SettingDeviceAdvancedFragment settingdeviceadvancedfragment) {
        super();
        fragment = settingdeviceadvancedfragment;
    }

    protected Integer loadWaitTimeInBackground(Object aobj[]) {
        Response response = fragment.settingsService.queryButtonMatch(fragment.deviceParams);
        // matchTime becomes 0 when the response has no numeric waittime.
        fragment.deviceParams.matchTime = ((JsonResponse) response).json.optInt("waittime");
        return Integer.valueOf(response.faultNo);
    }

    protected void onWaitTimeResult(Integer integer) {
        if (!fragment.isVisible()) {
            return;
        }
        if (integer.intValue() == 0) {
            // The dialog is kept in fragment.pendingDialog, which AdvancedWaitDialog updates each
            // tick; its first message is the caption filled with the full wait time.
            fragment.pendingDialog = new AdvancedWaitDialog(this, fragment.getActivity(), String.format(fragment.caption, new Object[]{
                Integer.valueOf(fragment.deviceParams.matchTime)
            }));
            fragment.pendingDialog.start(fragment.deviceParams.matchTime);
        } else {
            ToastUtil.showShort(0x7f0602d5);
        }
        // The button is re-enabled on success and failure alike, but stays disabled if the
        // fragment was hidden.
        fragment.resetButton.setEnabled(true);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadWaitTimeInBackground(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onWaitTimeResult((Integer) obj);
    }

    @Override
    protected void onPreExecute() {
        fragment.resetButton.setEnabled(false);
    }

    final SettingDeviceAdvancedFragment fragment;
}
