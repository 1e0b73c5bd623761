/*
 * A request to a PlaneDevice that pairs a plane command with an extra argument and a callback. The
 * one-argument constructor leaves the command null, so planeInfo must be set before toString is
 * called. toString joins the command text directly to extra, which prints as "null" when extra is
 * unset.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;

public class PlaneRequest extends Request {
    public PlaneCommand planeInfo;
    public PlaneCallback state;

    public PlaneRequest(PlaneDevice device) {
       super(device);
    }

    public PlaneRequest(PlaneDevice device, PlaneCommand playneCommand, Object extra, PlaneCallback callback) {
        super(device);
        this.planeInfo = playneCommand;
        this.extra = extra;
        this.state = callback;
    }

    @Override  // com.bririrex.app.sdk.remote.Request
    public String toString() {
        return this.planeInfo.toString() + this.extra;
    }
}
