/*
 * Holds the Wi-Fi enabled and connected flags plus the current WifiInfo, which stays null until a
 * caller sets it.
 */
package com.bririrex.app.sdk.bz.i.status;

import android.net.wifi.WifiInfo;

/**
 * 网络状态
 */
public class NetworkStatus {
	public boolean wifiEnabled = false;
	public boolean wifiConnected = false;
	public WifiInfo wifiInfo = null;
	
	@Override
	public String toString() {
		return "VNetworkInfo [isWifiEnable=" + wifiEnabled + ", isWifiConnected=" + wifiConnected + ", wifiInfo=" + wifiInfo + "]";
	}

}
