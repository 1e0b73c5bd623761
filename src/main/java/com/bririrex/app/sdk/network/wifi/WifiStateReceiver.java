/*
 * Forwards WifiController's supplicant and scan broadcasts: a supplicant change is mapped through
 * WifiInfo.getDetailedStateOf into the controller's detailedState, and scan results go to
 * onScanResults, which throttles them. Any other action arriving through the same filter, such as
 * the two raw configuration actions, is ignored.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.utils.Logger;

class WifiStateReceiver extends BroadcastReceiver {
    final WifiController controller;

    WifiStateReceiver(WifiController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            controller.detailedState = WifiInfo.getDetailedStateOf(newState);
            Logger.info("NetWorkMrg", "-----curWifiState:"+controller.detailedState);
        } else if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            controller.onScanResults();
        }
    }
}
