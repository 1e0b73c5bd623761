package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.device.info.LogonInfo;
import com.bririrex.app.sdk.utils.DateUtils;

/**
 * Fetches logon information and syncs device info off the UI thread, then fills in the account
 * list and duration.
 */
class DeviceInfoLoadTask extends AsyncTask<Object, Void, Void> {
    final DeviceInfoActivity activity;

    DeviceInfoLoadTask(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * When the device is disconnected nothing is fetched, so logonInfos keeps whatever value it
     * had before.
     */
    protected Void loadInBackground(Object... arg0) {
        if (activity.device.isConnected) {
            activity.logonInfos = activity.deviceManager.getLogonInfos(activity.device);
            activity.deviceManager.syncDeviceInfo(activity.device);
        }
        return null;
    }

    protected void applyResult(Void result) {
        if (activity.logonInfos != null && activity.logonInfos.size() > 0) {
            //update listView height
            ViewGroup.LayoutParams lp2 = activity.accountListView.getLayoutParams();
            int itemHeight = activity.getResources().getDimensionPixelSize(2131230771);
            // One row more than the number of entries, plus one pixel per entry and 7 extra; for
            // example, 3 entries at 40px give 40*4+3+7 = 170.
            lp2.height = itemHeight * (activity.logonInfos.size() + 1) + activity.logonInfos.size() + 7;
            activity.accountListView.setLayoutParams(lp2);

            LogonInfo logonInfo = (LogonInfo) activity.logonInfos.get(0);
            activity.accountListView.setAdapter(activity.accountAdapter);
            activity.accountAdapter.notifyDataSetChanged();

            // The tip rows are shown when the first entry's password differs from the one stored
            // on the device.
            if (!logonInfo.loginPwd.equals(activity.device.logonInfo.loginPwd)) {
                activity.pwdTipView.setVisibility(View.VISIBLE);
                activity.pwdTipLine.setVisibility(View.VISIBLE);
            } else {
                activity.pwdTipView.setVisibility(View.GONE);
                activity.pwdTipLine.setVisibility(View.GONE);
            }
        }

        if (activity.device.isConnected) {
            // The duration is multiplied by 1000 before formatting; for example, 90 becomes 90000.
            String time = DateUtils.formatDuration(activity.device.params.duration * 1000);
            activity.durationText.setText(time);
        } else {
            activity.durationText.setText(activity.getString(2131099880));
        }
    }

    @Override
    protected Void doInBackground(Object... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (activity.device.isConnected) {
            activity.infoText.setText(activity.buildInfoText());
            activity.connectedRow.setVisibility(View.VISIBLE);
            activity.connectedDivider.setVisibility(View.VISIBLE);
        }
    }
}
