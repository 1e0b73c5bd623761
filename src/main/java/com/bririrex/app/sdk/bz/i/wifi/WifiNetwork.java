/*
 * Holds one scanned access point by SSID and BSSID; ssids lists every SSID seen for that BSSID
 * once more than one has appeared.
 */
package com.bririrex.app.sdk.bz.i.wifi;

import java.util.ArrayList;

/**
 * wifi网络信息
 */
public class WifiNetwork {
    public String ssid = "";
    public String bssid = "";
    public String password = "1234567890";
    public ArrayList<String> ssids;

    @Override
    public String toString() {
        return "VWifi [SSID=" + ssid + ",BSSID=" + bssid + "]";
    }

}
