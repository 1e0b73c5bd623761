/*
 * Runs controller.waitForConnection for a device on a background thread, optionally in a retry
 * loop, and reports the result to a WifiCallback on the UI thread. With loop set, it raises
 * controller.reconnectPending and repeats while the result is nonzero and the flag is still set,
 * then reports 0. onPostExecute maps codes -2, -4 and 1 to onResult 2, 3 and 4 and always calls
 * onConnectionResult. For devType 2, any Wi-Fi or mobile link counts as connected; for other
 * types, the device's BSSID must be connected.
 */
package com.bririrex.app.sdk.network.wifi;

import android.os.AsyncTask;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.utils.Logger;

/**
 * wifi 连接异步任务
 */
class WifiApConnectTask extends AsyncTask<Object, Boolean, Integer> {

    final WifiController controller;
    final boolean         loop;
    final Device          ap;
    final int             mode;
    final WifiCallback    callback;

    WifiApConnectTask(WifiController c, boolean l, Device a, int m, WifiCallback b) {
        this.controller = c;
        this.loop = l;
        this.ap = a;
        this.mode = m;
        this.callback = b;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        Integer errCode = 0;
        if (this.loop) {
            controller.reconnectPending = true;
            while (true) {
                errCode = controller.waitForConnection(this.ap, this.mode, this.callback);
                if (errCode != 0) {
                    // Clearing reconnectPending elsewhere ends the loop after the current attempt
                    // fails.
                    if (controller.reconnectPending) {
                        continue;
                    }
                }
                break;
            }
            // Loop mode always returns 0, so no onResult code is sent and only the connection
            // check is reported.
            errCode = 0;
        }
        else {
            errCode = controller.waitForConnection(this.ap, this.mode, this.callback);
        }
        return errCode;
    }


    @Override
    protected void onPostExecute(Integer errCode) {
        // -3 and 0 produce no onResult call, but every code still reaches onConnectionResult
        // below.
        if (-2 == errCode) {
            this.callback.onResult(2);
        }
        else if (-4 == errCode) {
            this.callback.onResult(3);
        }
        else if (1 == errCode) {//异常
            this.callback.onResult(4);
        }
        else if (-3 == errCode) {//取消
        }
        Logger.info("NetWorkMrg", ap.ssid + " errcode:" + errCode);
        boolean connected = false;
        if (ap.devType == 2) {
            if (controller.wifiHelper.isWifiConnected() || controller.isMobileConnected()) {
                connected = true;
            }
        }
        else {
            connected = controller.wifiHelper.isBssidConnected(ap.bssid);
        }
        Logger.info("NetWorkMrg", ap.ssid + " is connected?" + connected);
        // The second argument is true only when connected over Wi-Fi, so a devType 2 device that
        // is reachable only over mobile data gives (true, false).
        this.callback.onConnectionResult(connected, connected && controller.wifiHelper.isWifiConnected());
    }

}
