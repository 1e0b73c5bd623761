/*
 * Runs the join-and-connect sequence for one scanned network off the UI thread. It asks the Wi-Fi
 * helper to join the network, polls until the phone is on it, searches for devices there and
 * connects the first one found through the data manager. The background step returns either
 * connectDevice's code or one of this task's own negative codes. onPostExecute turns that code
 * into a toast or tip and, on success, finishes the activity and may open a configuration screen.
 * onPreExecute creates activity.connectDialog, which the background step polls for cancellation
 * between stages.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

import java.util.List;

class ConnectToApTask extends AsyncTask<Object, Void, Integer> {
    final DeviceSearchActivity activity;

    final WifiNetwork wifiInfo;

    /**
     * Local result codes for outcomes this task decides itself rather than connectDevice;
     * cancelCode is returned whenever the dialog was cancelled.
     */
    final int cancelCode = -26248;
    final int failCode = -26249;
    final int notFoundCode = -26250;
    final int authErrorCode = -26251;
    final int ipErrorCode = -26252;
    final int exceptionCode = -26253;
    /**
     * Assigned only when a device was found. showResult reads it only for code 0, and that code
     * comes only from connectDevice after this field is set.
     */
    Device device;

    ConnectToApTask(DeviceSearchActivity activity, WifiNetwork wifiInfo) {
        this.activity = activity;
        this.wifiInfo = wifiInfo;
    }

    protected Integer connectInBackground(Object... params) {
        int rstCode;
        try {
            boolean ret = false;
            activity.liveStatus.wifiHelper.connect(wifiInfo.ssid, wifiInfo.password, 3);

            // Polls every 300 ms while i runs from 300 to 19800, so at most 66 checks, roughly 20
            // seconds. Cancellation is checked before each probe.
            for (int i = 300; i < 20000; i += 300) {
                if (activity.connectDialog.isCanceled()) {
                    return cancelCode;
                }
                if (activity.liveStatus.wifiHelper.isConnectedTo(wifiInfo.ssid)) {
                    ret = true; //wifi已连接上
                    activity.sleep(1000L);
                    Logger.debug("DeviceSearchActivity", "connect to ap " + wifiInfo.ssid + " success.");
                    break;
                }
                activity.sleep(300L);
            }

            // Cancellation is checked again after the loop, since the user may cancel during the
            // final sleep or the extra second after joining.
            if (activity.connectDialog.isCanceled()) {
                return cancelCode;
            }

            if (ret) {
                activity.connectDialog.setMessage(activity.getString(2131099906));
                List<Device> devList = activity.liveStatus.searchDevices(false, wifiInfo);
                if (activity.connectDialog.isCanceled()) {
                    return cancelCode;
                }
                if (devList.size() > 0) {
                    if (activity.connectDialog.isCanceled()) {
                        return cancelCode;
                    }
                    // Cancelling is switched off before the current device is disconnected, so the
                    // dialog cannot interrupt the switch to the new device.
                    activity.connectDialog.setCancelAllowed(false);
                    device = devList.get(0);

                    // The current device is disconnected first. The found device then takes the
                    // network's bssid, password and ssid before connectDevice runs, and its code
                    // becomes the task result.
                    SdkManager.getInstance().dataManager.disconnectDevice(SdkManager.getInstance().dataManager.getCurrentDevice());
                    device.bssid = wifiInfo.bssid;
                    device.wifiPwd = wifiInfo.password;
                    device.ssid = wifiInfo.ssid;
                    Logger.debug("DeviceSearchActivity", "connectToDevWhenAdd dev:" + device.toString());
                    rstCode = SdkManager.getInstance().dataManager.connectDevice(device);
                } else {
                    rstCode = notFoundCode;
                }
            } else {
                // When the join never happened, the connection's detailed state picks the code:
                // AUTHENTICATING gives authErrorCode, OBTAINING_IPADDR gives ipErrorCode, and any
                // other state gives failCode.
                NetworkInfo.DetailedState state = activity.liveStatus.getDetailedState();

                if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
                    rstCode = authErrorCode;
                } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    rstCode = ipErrorCode;
                } else {
                    rstCode = failCode;
                }
            }
        } catch (Exception e) {
            // Any exception in the sequence is logged and reported as exceptionCode, which reaches
            // the generic failure toast unless the disable-reason check matches first.
            rstCode = exceptionCode;
            Logger.error("DeviceSearchActivity", e);
        }
        return rstCode;
    }

    protected void showResult(Integer rstCode) {
        Logger.debug("DeviceSearchActivity", "rstCode: " + rstCode + "   isCancel: " + activity.connectDialog.isCanceled());
        // If the user cancelled the dialog, nothing is shown and the code is only logged.
        if (!activity.connectDialog.isCanceled()) {
            activity.connectDialog.dismiss();
            if (rstCode == 0) {
                ToastUtil.showLong(2131099902);
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // After finishing, a type 2 device without valid router auth opens
                // RouterCfgActivity, and a type 1 device opens PerfeConfigActivity. Both receive
                // the device uuid and bssid.
                if (device.devType == 2
                        && !device.isRouterAuthVaild) {
                    Logger.debug("DeviceSearchActivity", "start to config ipcam router.");
                    Intent intent2 = new Intent(activity, RouterCfgActivity.class);
                    intent2.putExtra("extra_uuid", device.devUuid);
                    intent2.putExtra("extra_bssid", device.bssid);
                    activity.startActivity(intent2);
                } else if (device.devType == 1) {
                    Intent intent2 = new Intent(activity, PerfeConfigActivity.class);
                    intent2.putExtra("extra_uuid", device.devUuid);
                    intent2.putExtra("extra_bssid", device.bssid);
                    activity.startActivity(intent2);
                }
            } else if (rstCode == -4097) {
                ToastUtil.showLong(2131099903);
            } else if (3 == activity.liveStatus.wifiHelper.getDisableReason(wifiInfo.ssid)) {
                activity.showTip(activity.getString(2131100621));
            } else if (rstCode == 1996488789) {
                ToastUtil.showShort(2131099923);
            } else if (rstCode == 8194) {
                ToastUtil.showLong(2131099922);
            } else {
                ToastUtil.showLong(2131099901);
            }
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return connectInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the activity because the background step polls it for
        // cancellation.
        activity.connectDialog = new LoadingDialog2(activity, activity.getString(2131099908));
        activity.connectDialog.show(25);
    }
}
