/*
 * Writes a band and channel to the device's Wi-Fi settings as an AsyncTask. onPreExecute shows a
 * loading dialog on the UI thread, doInBackground builds a NetworkConfig and calls setWifiChannel,
 * and the fault code is passed to onPostExecute.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.NetworkConfig;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

/**
 * 参数写入异步任务
 */
class PlaneParamSetTask extends AsyncTask<Object, Integer, Integer> {
    /**
     * Sent as NetworkConfig.band.
     */
    final int width;
    final PlaneSettingNetwork network;
    LoadingDialog progressDialog = null;
    /**
     * Sent as NetworkConfig.channel.
     */
    final int mode;

    PlaneParamSetTask(PlaneSettingNetwork network, int width, int mode) {
        this.network = network;
        this.width = width;
        this.mode = mode;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        NetworkConfig netConfig = new NetworkConfig();
        netConfig.band = this.width;
        netConfig.channel = this.mode;
        // Blocking SDK call on the worker thread; its faultNo (0 on success, going by the other
        // tasks here) is the task result.
        Response response = SdkManager.getInstance().dataManager.setWifiChannel(null, netConfig);
        return Integer.valueOf(response.faultNo);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.onParamSetResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. It needs the fragment attached, since it
        // reads its activity and resources.
        this.progressDialog = LoadingDialog.show(this.network.getActivity(), this.network.getResources().getString(R.string.save_setting_tips));
        this.progressDialog.setProgress(12);
    }

    protected void onParamSetResult(Integer result) {
        boolean visible = this.network.isVisible();
        if (visible && this.network.networkConfig == null) {
            ;
        }
    }
}
