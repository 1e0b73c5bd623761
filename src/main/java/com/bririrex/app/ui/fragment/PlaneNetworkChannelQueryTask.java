/*
 * Queries the device's current Wi-Fi channel off the UI thread. On success, while the network page
 * is visible, it reloads the band and channel from the device parameters and refreshes the band
 * buttons and channel text.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 查询 wifi 当前信道
 */
class PlaneNetworkChannelQueryTask extends AsyncTask<Object, Integer, Integer> {
    final PlaneSettingNetwork network;

    PlaneNetworkChannelQueryTask(PlaneSettingNetwork parent) { this.network = parent; }

    @Override
    protected Integer doInBackground(Object... params) {
        // Runs on the AsyncTask worker thread. The fault code becomes the task result for
        // onPostExecute, which runs on the UI thread.
        Response response = SdkManager.getInstance().dataManager.queryWifiChannel(null);
        if (response.faultNo != 0) {
            Logger.warn(PlaneSettingNetwork.TAG, "wifi channel query failed:" + response.faultNo);
        }
        return Integer.valueOf(response.faultNo);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onChannelQueried(result);
    }

    protected void onChannelQueried(Integer result) {
        boolean state = this.network.isVisible();
        // All three must hold: the page is visible, networkConfig is already non-null, and faultNo
        // is 0. Otherwise the stored selection is left unchanged.
        if (state && this.network.networkConfig != null && result.intValue() == 0) {
            // networkConfig is replaced with the device's extParams. selectedBand is taken from it
            // before getSelectedChannel and the band checks run.
            this.network.networkConfig = SdkManager.getInstance().dataManager.getCurrentDevice().params.extParams;
            this.network.selectedBand = this.network.networkConfig.band;
            this.network.selectedChannel = this.network.getSelectedChannel();
            this.network.checkSelectedBand();
            this.network.updateBandButtons();
            this.network.refreshChannelText();
        }
    }
}
