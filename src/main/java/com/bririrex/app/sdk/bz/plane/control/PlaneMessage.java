/*
 * A UDP packet subclass that carries a plane command, an optional JSON payload and a callback. The
 * constructor passes null and zero to UdpPacket, and toString prints the command, adding ":" and
 * the JSON when JSON is present.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.remote.UdpPacket;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;

import org.json.JSONObject;

public class PlaneMessage extends UdpPacket {
    public PlaneCommand planeInfo;
    public JSONObject json;
    public PlaneCallback state;

    public PlaneMessage() {
        super(null, 0, null, 0);
    }

    @Override
    public String toString() {
        return this.json != null ? this.planeInfo.toString() + ":" + this.json.toString() : this.planeInfo.toString();
    }
}
