/*
 * Request with a timeout field; execute overwrites the flagLow default from HandlerFactory before
 * sending.
 */
package com.bririrex.app.sdk.remote;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.config.NetConstants;

public class RemoteRequest extends Request {
    public int timeout = NetConstants.flagLow;

    public RemoteRequest(Device device) {
        super(device);
    }
}
