/*
 * Base transport for plane commands; TcpTransport overrides sendCommand to queue each request for
 * its send thread.
 */
package com.bririrex.app.sdk.bz.plane.callback;

import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.transport.BaseTransportLayer;

public abstract class PlaneTransport extends BaseTransportLayer {

    public void sendCommand(PlaneRequest request, boolean sync){

    }
}
