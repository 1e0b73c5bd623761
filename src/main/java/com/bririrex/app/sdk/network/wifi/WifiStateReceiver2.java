/*
 * Reacts to Wi-Fi network-state and connectivity broadcasts for the controller. Each network-state
 * change first calls onScanResults. On CONNECTED, it notifies listeners with code 2 and the device
 * matched by BSSID when on a camera network; otherwise it records the original network and
 * notifies code 3 with networkState. In both cases it then dispatches 132097 with the SSID. On
 * DISCONNECTED, it notifies code 1 and dispatches 131842 with false. On connectivity changes while
 * on a camera network, it dispatches 1114369 with the matching device, if one is found.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;

/**
 * wifi变更广播接收器
 */
class WifiStateReceiver2 extends BroadcastReceiver {

    final WifiController controller;

    WifiStateReceiver2(WifiController c) {
        this.controller = c;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            controller.onScanResults();
            NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Intermediate states such as connecting fall through the switch, so only
            // onScanResults has run for them.
            switch (mNetworkInfo.getDetailedState()) {
                case CONNECTED:
                    if (controller.isConnectedToCamera()) {
                        WifiInfo wifiInfo = controller.wifiManager.getConnectionInfo();
                        String bssid = wifiInfo.getBSSID();
                        // findDeviceByName is given the BSSID. The result may be null, and in this
                        // branch it is passed to the listeners unchecked.
                        Device currentDev = controller.manager.findDeviceByName(bssid);
                        controller.notifyListeners(2, currentDev);
                    } else {//App连接路由器
                        // Only non-camera networks are recorded as the original network.
                        controller.recordOriginalNetwork();
                        controller.notifyListeners(3,
                                controller.networkState);
                    }
                    WifiInfo wifiInfo = controller.wifiManager.getConnectionInfo();
                    String ssid = wifiInfo.getSSID();
                    controller.manager.dispatchMessage(132097, ssid );
                    break;
                case DISCONNECTED:
                    controller.notifyListeners(1, false);
                    controller.manager.dispatchMessage(131842, false);
                    break;
            }
        }
        else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if(controller.isConnectedToCamera()){
                WifiInfo wifiInfo = controller.wifiManager.getConnectionInfo();
                String bssid = wifiInfo.getBSSID();
                Device currentDev = controller.manager.findDeviceByName(bssid);
                // Unlike the CONNECTED branch, no message is sent when no known device matches the
                // BSSID.
                if(null != currentDev){
                    Logger.debug("NetWorkMrg", "CONNECTIVITY_ACTION-----mNetworkInfo:isCameraWifiConnected:" + currentDev.ssid);
                    controller.manager.dispatchMessage(1114369, currentDev);
                }

            }
        }
    }

}
