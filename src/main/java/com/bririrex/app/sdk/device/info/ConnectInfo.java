/*
 * Plain holder for a device's MAC, Wi-Fi credentials, IP address and port.
 */
package com.bririrex.app.sdk.device.info;

public class ConnectInfo {
	/**
	 * 视频设备Mac
	 */
	public String	macAddr;
	public String	ssid;
	public String	bssid;
	public String	password;
	public String	ipAddr;
	public int port;
}
