/*
 * Scans nearby Wi-Fi networks off the UI thread, passing 15000 to the helper's scan, while
 * activity.scanDialog is shown. It then fills activity.scannedWifis and picks the selected row.
 * Results are applied only if the scan dialog is still showing when the scan ends; otherwise they
 * are dropped.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

import java.util.List;

class WifiScanTask extends AsyncTask<Object, Void, List<WifiNetwork>> {
    final DeviceSearchActivity activity;

    WifiScanTask(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    protected List<WifiNetwork> scanInBackground(Object... arg0) {
        List<WifiNetwork> wifiList = activity.liveStatus.wifiHelper.scan(15000);
        return wifiList;
    }

    protected void showScanResults(List<WifiNetwork> wifiList) {
        if (activity.scanDialog.isShowing()) {
            activity.scanDialog.dismiss();
            Logger.verbose("DeviceSearchActivity", "wifiList size:" + wifiList.size());
            for (WifiNetwork ts : wifiList) {
                Logger.verbose("DeviceSearchActivity", "wifiList size:" + ts.toString());
            }
            // A single entry with an all-zero bssid counts as no result, so the list is cleared
            // and the empty text is shown.
            if (wifiList.size() == 1 && wifiList.get(0).bssid.equals("00:00:00:00:00:00")) {
                wifiList.clear();
                activity.emptyText.setVisibility(View.VISIBLE);
            } else {
                activity.emptyText.setVisibility(View.GONE);
            }
            // The adapter is invalidated before scannedWifis is replaced by the filtered list.
            activity.wifiAdapter.notifyDataSetInvalidated();
            // scannedWifis becomes the list filtered against the data manager's known devices, so
            // the index chosen below refers to the filtered list.
            activity.scannedWifis = activity.filterWifiByDevices(wifiList, SdkManager.getInstance().dataManager.getDevices());

            // Defaults to the first row; the last network whose SSID matches selectedSsid (ignoring
            // case) wins.
            activity.selectedIndex = 0;
            // For example, with matches at positions 1 and 4, selectedIndex ends as 4.
            for (int i = 0; i < activity.scannedWifis.size(); i++) {
                WifiNetwork wifiNetwork = activity.scannedWifis.get(i);
                if(wifiNetwork.ssid.equalsIgnoreCase(activity.selectedSsid)){
                    activity.selectedIndex = i;
                }
            }
            activity.wifiAdapter.notifyDataSetChanged();
            activity.updateListState();
        }
    }

    @Override
    protected List<WifiNetwork> doInBackground(Object... params) {
        return scanInBackground(params);
    }

    @Override
    protected void onPostExecute(List<WifiNetwork> result) {
        showScanResults(result);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created before the scan starts because showScanResults applies results
        // only while this dialog is showing.
        activity.clearInputState();
        activity.scanDialog = new LoadingDialog2(activity, activity.getString(2131099907));
        activity.scanDialog.show(25);
    }
}
