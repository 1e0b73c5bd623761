/*
 * Scans for Wi-Fi networks in the background and rebuilds the router-config screen's list from the
 * result. Before scanning it resets the activity and creates a progress dialog. Afterwards it
 * rebuilds the list against the known devices, selects the entry matching the current SSID, and
 * refreshes the adapter and views.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

import java.util.List;

class WifiListTask extends
AsyncTask<Object, Void, List<WifiNetwork>> {
final RouterCfgActivity activity;
LoadingDialog2 progressDialog = null;

WifiListTask(final RouterCfgActivity activity) {
    this.activity = activity;
}

@Override
protected void onPreExecute() {
    this.activity.resetState();

    // The dialog is set to progress 40 while the scan runs.
    this.progressDialog = new LoadingDialog2(this.activity, this.activity.getString(2131099907));
    this.progressDialog.setProgress(40);
}

protected List<WifiNetwork> loadWifiList(final Object... params) {
    // Blocking scan with a 15000 argument, run on the background thread.
    final List<WifiNetwork> wifiList = this.activity.wifiManager.wifiHelper.scan(15000);
    return wifiList;
}

protected void showWifiList(final List<WifiNetwork> list) {
    // Results are applied only while the progress dialog is still showing; otherwise this scan's
    // list is dropped.
    if (this.progressDialog.isShowing()) {
        this.progressDialog.dismiss();
        Logger.debug("RouterCfgActivity", "wifiList size:" + list.size());
        // Invalidated before wifiList is replaced and notified as changed after, so the adapter
        // never binds a half-updated list.
        this.activity.adapter.notifyDataSetInvalidated();
        this.activity.wifiList = this.activity.prepareWifiList(list, SdkManager.getInstance().dataManager.getDevices());

        // Defaults to the first row; the loop keeps the last case-insensitive SSID match, so
        // matches at 1 and 3 select 3.
        this.activity.selectedIndex = 0;
        for (int i = 0; i < this.activity.wifiList.size(); i++) {
            final WifiNetwork wifiNetwork =  this.activity.wifiList.get(i);
            if (wifiNetwork.ssid.equalsIgnoreCase(this.activity.currentSsid)) {
                this.activity.selectedIndex = i;
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.refreshViews();
    }
}

@Override
protected List<WifiNetwork> doInBackground(final Object... params) {
    return this.loadWifiList(params);
}

@Override
protected void onPostExecute(final List<WifiNetwork> result) {
    this.showWifiList(result);
}
}
