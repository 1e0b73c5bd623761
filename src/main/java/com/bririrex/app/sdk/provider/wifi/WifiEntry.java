/*
 * Plain record of a Wi-Fi network's BSSID, SSID, password and two connect flags, with equality
 * based on id, SSID, password and BSSID.
 */
package com.bririrex.app.sdk.provider.wifi;

public class WifiEntry {
    public int id = -1;
    public String bssid;
    public String ssid;
    public String pwd;
    public boolean lastConnect;
    public boolean defaultConnect;

    public WifiEntry() {
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }
        if(o instanceof WifiEntry) {
            WifiEntry w = (WifiEntry) o;
            // lastConnect and defaultConnect are ignored, so entries that differ only in those
            // flags are equal. ssid, pwd and bssid must be non-null, or this call throws.
            if(this.id == w.id && this.ssid.equals(w.ssid)
                    && this.pwd.equals(w.pwd) && this.bssid.equals(w.bssid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the same four fields that equals compares, so equal entries always get equal
        // hashes.
        return  ssid.hashCode() + id  + bssid.hashCode() + pwd.hashCode();
    }

    @Override
    public String toString() {
        return "Wifi [id=" + id + ", bssid=" + bssid + ", ssid=" + ssid
                + ", pwd=" + pwd + ", lastConnect=" + lastConnect + ", defaultConnect=" + defaultConnect + "]";
    }
}
