/*
 * onPreExecute fills the summary and shows the info and header panels for a connected device.
 * doInBackground loads logon infos and the run time through deviceManager. onPostExecute sizes and
 * fills the account list and writes either the run time or the offline text. Each of the three
 * steps reads activity.device.isConnected on its own.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.device.info.LogonInfo;
import com.bririrex.app.sdk.utils.DateUtils;

/**
 * Fetches logon information and queries the run time off the UI thread, then fills in the account
 * list (propertyList) and the run time (modelText).
 */
class DeviceInfoLoadTask extends AsyncTask<Object, Void, Void> {
    final DeviceInfoActivity activity;

    DeviceInfoLoadTask(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * When the device is disconnected nothing is fetched, so deviceProperties keeps whatever value it
     * had before.
     */
    protected Void loadInBackground(Object... arg0) {
        if (activity.device.isConnected) {
            activity.deviceProperties = activity.deviceManager.getLogonInfoList(activity.device);
            // Nothing is taken from queryRunTime here; applyResult later reads
            // device.params.devRunTime.
            activity.deviceManager.queryRunTime(activity.device);
        }
        return null;
    }

    protected void applyResult(Void result) {
        if (activity.deviceProperties != null && activity.deviceProperties.size() > 0) {
            //update listView height
            ViewGroup.LayoutParams lp2 = activity.propertyList.getLayoutParams();
            int itemHeight = activity.getResources().getDimensionPixelSize(2131230771);
            // The height is one item height per entry plus one extra item height, plus one pixel
            // per entry and 7 more. For 3 entries with a 40 px item that gives 40*4+3+7 = 170 px.
            lp2.height = itemHeight * (activity.deviceProperties.size() + 1) + activity.deviceProperties.size() + 7;
            activity.propertyList.setLayoutParams(lp2);

            LogonInfo logonInfo = activity.deviceProperties.get(0);
            activity.propertyList.setAdapter(activity.propertyAdapter);
            activity.propertyAdapter.notifyDataSetChanged();

            // The detail and footer panels appear only when the first logon info's password
            // differs from the one stored on the device.
            if (!logonInfo.loginPwd.equals(activity.device.logonInfo.loginPwd)) {
                activity.detailPanel.setVisibility(View.VISIBLE);
                activity.footerPanel.setVisibility(View.VISIBLE);
            } else {
                activity.detailPanel.setVisibility(View.GONE);
                activity.footerPanel.setVisibility(View.GONE);
            }
        }

        if (activity.device.isConnected) {
            // devRunTime is multiplied by 1000 for formatDuration, so 90 becomes 90000.
            String time = DateUtils.formatDuration(activity.device.params.devRunTime * 1000L);
            activity.modelText.setText(time);
        } else {
            activity.modelText.setText(activity.getString(2131099880));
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
            activity.nameText.setText(activity.buildDeviceSummary());
            activity.infoPanel.setVisibility(View.VISIBLE);
            activity.headerPanel.setVisibility(View.VISIBLE);
        }
    }
}
