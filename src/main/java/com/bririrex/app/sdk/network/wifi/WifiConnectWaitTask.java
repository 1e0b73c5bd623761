/*
 * Turns Wi-Fi on and waits for the phone to join any Wi-Fi network, restoring the recorded
 * original network if it is not already connected. The radio is checked once per second for about
 * 10 s, and the connection is polled every 300 ms for about 20 s. Codes are 0 for connected, -2
 * when Wi-Fi stayed off, -4 for timeout, -3 when the callback reports a connection already in
 * progress, and 1 for an exception. onPostExecute does nothing when the callback is null.
 */
package com.bririrex.app.sdk.network.wifi;

import android.os.AsyncTask;

import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 等待连接Wifi异步任务
 */
class WifiConnectWaitTask extends AsyncTask<Object, Boolean, Integer> {

    final WifiController controller;
    final WifiCallback callback;

    WifiConnectWaitTask(WifiController c, WifiCallback b) {
        this.controller = c;
        this.callback = b;
    }


    @Override
    protected Integer doInBackground(Object... params) {
        Integer errCode = 0;
        try {

            controller.wifiHelper.enableWifi();
            int retryTime = 0;
            // Checks up to 11 times, with retryTime running from 0 to 10, and sleeps at most 10
            // times; it exits early once the radio is enabled.
            do {
                if (retryTime >= 10 || controller.wifiManager.isWifiEnabled()) {
                    break;
                }
                Thread.sleep(1000);
                retryTime++;
            } while (true);
            // This check after the loop decides the outcome, so a radio still off after the wait
            // returns -2.
            if (!controller.wifiManager.isWifiEnabled()) {
                errCode = -2;
                return errCode;
            }

            if (controller.isWifiConnected()) {
                errCode = 0;
                return errCode;
            }
            controller.restoreOriginalNetwork(true);
            int retryCont = 0;
            // retryCont is raised before the test, so the 67th pass reaches 20100 and returns -4
            // after 66 sleeps, about 19.8 s.
            do {
                retryCont = retryCont + 300;
                if (retryCont >= 20000) {
                    errCode = -4;
                    return errCode;
                }
                if (controller.isWifiConnected()) {
                    errCode = 0;
                    return errCode;
                }
                Thread.sleep(300);//睡眠300毫秒，再去检查WiFi的连接状态
                if (callback != null) {
                    // A connection started elsewhere makes this task stop with -3; that code is
                    // treated as a cancel and produces no onResult.
                    if (callback.isConnecting()) {
                        errCode = -3;
                        return errCode;
                    }
                }
            } while (true);

        } catch (Exception e) {
            Logger.error("NetWorkMrg", "connect wifi exception.", e);
            errCode = 1;
        }
        return errCode;
    }

    @Override
    protected void onPostExecute(Integer errCode) {
        if(callback != null){
            // 回调通知连接结果
            if (-2 == errCode) {
                callback.onResult(2);
            }
            if (-4 == errCode) {
                callback.onResult(3);
            }
            if (1 == errCode) {//异常
                callback.onResult(4);
            }
            if (-3 == errCode) {//取消
            }
            // The reported state comes from isConnectedOrAvailable, whatever error code was
            // returned.
            boolean connected = controller.isConnectedOrAvailable();
            callback.onConnectionResult(connected, connected && controller.isWifiConnected());
        }

    }
}
