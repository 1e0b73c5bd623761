/*
 * Receives WifiController.notifyListeners events: wifi lost with a Boolean flag, a device
 * connected, or internet connected with its NetworkStatus.
 */
package com.bririrex.app.sdk.network;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.i.status.NetworkStatus;

public interface WifiStateListener {
	
	public void onWifiDisconnected(boolean ispreWifi);

	public void onDeviceConnected(Device connectedDev);

	public void onInternetConnected(NetworkStatus newState);

}
