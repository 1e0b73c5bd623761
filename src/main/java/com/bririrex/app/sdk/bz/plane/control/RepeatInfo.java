/*
 * Holds what a repeater reports: version, uuid, model, plane state, USB sharing and upgrade flags,
 * the Wi-Fi networks it lists and the one it is joined to.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RepeatInfo {
    public boolean usbShareEnabled;
    public String version;
    public String uuid;
    public String model;
    public List<WifiNetwork> repeatList;
    public int planeState;
    public WifiNetwork repeatDetail;
    public boolean isUsbShare;
    /** True while the plane reports an install in progress (1184003 state 0 or 1). */
    public boolean isUpgrading;

    /**
     * Both members are created here, so hasDeviceInfo never meets a null repeatDetail.
     */
    public RepeatInfo() {
        this.repeatList = new ArrayList();
        this.repeatDetail = new WifiNetwork();
    }

    /**
     * True only when both the ssid and the bssid of repeatDetail are non-empty.
     */
    public boolean hasDeviceInfo() {
        return !StringUtils.isEmpty(this.repeatDetail.ssid) && !StringUtils.isEmpty(this.repeatDetail.bssid);
    }

    @Override
    public String toString() {
        return "[repeatInfo: isUsbShare=" + usbShareEnabled + " version=" + version + " uuid=" + uuid + " model=" + model + " planeState=" + planeState + "]";
    }
}
