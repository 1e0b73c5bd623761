/*
 * Blocking ConnectWork for one device. It turns Wi-Fi on and waits for the radio. For devType 2 it
 * relies on the regular network, restoring the recorded one if Wi-Fi is not connected; for other
 * types it joins the device's hotspot with its SSID and password. It then polls every 300 ms until
 * the right link is up. Codes are 0, -2, -4, -3 and 1, as in the other connect tasks.
 * onConnectResult maps these codes to callback results and reports the actual link state.
 */
package com.bririrex.app.sdk.network.wifi;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.utils.Logger;

class WifiConnectWork implements ConnectWork {

    final WifiController controller;
    final Device ap;
    final WifiCallback callback;

    WifiConnectWork(WifiController c, Device a, WifiCallback b) {
        this.controller = c;
        this.ap = a;
        this.callback = b;
    }

    @Override
    public Integer connectWifi() {
        Integer retVal;
        try {
            //先打开网络
            controller.wifiHelper.enableWifi();

            int retryTime = 0;
            // The loop continues while retryTime is at most 10, so up to 11 checks and 11
            // one-second sleeps run, about 11 s, before the check below.
            do {
                Logger.debug("NetWorkMrg", "wait wifi enable :" + retryTime);
                if (!controller.wifiManager.isWifiEnabled()) {//等待wifi真正打开才连接。
                    Thread.sleep(1000);
                    retryTime++;
                } else {
                    break;
                }
            } while (retryTime <= 10);
            if (!controller.wifiManager.isWifiEnabled()) {
                return -2;
            }else {
                // devType 2 targets the ordinary network, so it succeeds at once if Wi-Fi is
                // already connected; any other type joins the device hotspot.
                if(ap.devType == 2){
                    if(controller.wifiHelper.isWifiConnected()){
                        retVal = 0;
                        return retVal;
                    }else{
                        controller.restoreOriginalNetwork(true);
                    }
                }else{
                    //连接摄像机
                    controller.wifiHelper.connect(ap.ssid, ap.wifiPwd, 3);
                }

                int retryCont = 0;
                // retryCont is raised before the test, so a timeout returns -4 after 66 sleeps,
                // about 19.8 s.
                do {
                    retryCont = retryCont + 300;
                    if (retryCont >= 20000) {
                        return -4;
                    }
                    Logger.debug("NetWorkMrg", "app wifi don't connected, wait "+ retryCont);
                    if(ap.devType == 2){
                        if(controller.wifiHelper.isWifiConnected()){
                            retVal = 0;
                            return retVal;
                        }
                    }else{
                        // Success for a device hotspot requires its BSSID, so a different network
                        // with the same SSID does not count.
                        if (controller.wifiHelper.isBssidConnected(ap.bssid)) {
                            retVal = 0;
                            return retVal;
                        }
                    }

                    Thread.sleep(300);//睡眠300毫秒，再去检查WiFi的连接状态
                    // callback must be non-null here, because isConnecting is called on it without
                    // a check.
                    if (callback.isConnecting()) {
                        return -3;
                    }
                } while (true);
            }
        } catch (Exception e) {
            Logger.error("NetWorkMrg", "connect wifi exception.", e);
            retVal = 1;
        }
        return retVal;
    }


    /**
     * Only -2, -4 and 1 produce an onResult code; 0 and -3 go straight to the connection report.
     */
    @Override
    public void onConnectResult(Integer errCode) {
        // 回调通知连接结果
        if (-2 == errCode) {
            callback.onResult(2);
        } else if (-4 == errCode) {
            callback.onResult(3);
        } else if (1 == errCode) {//异常
            callback.onResult(4);
        } else if (-3 == errCode) {//取消
        }
        Logger.info("NetWorkMrg", ap.ssid + " errcode:" + errCode);
        boolean connected = false;
        if(ap.devType == 2){
            // For devType 2, a mobile-data link also counts as connected, while the second
            // argument to onConnectionResult still requires Wi-Fi.
            if (controller.wifiHelper.isWifiConnected() || controller.isMobileConnected()) {
                connected = true;
            }
        }else{
            connected = controller.wifiHelper.isBssidConnected(ap.bssid);
        }
        Logger.info("NetWorkMrg", ap.ssid + " is connected?" + connected);
        callback.onConnectionResult(connected, connected && controller.wifiHelper.isWifiConnected());
    }
}
