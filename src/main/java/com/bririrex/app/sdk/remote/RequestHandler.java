/*
 * Per-group strategy used by RemoteInvoker: params and body text are built before sending, and
 * onResponse runs after.
 */
package com.bririrex.app.sdk.remote;

import com.bririrex.app.sdk.device.info.Device;

import org.json.JSONObject;

public interface RequestHandler {
    String getRequestParams(Command cmd);
    String getRequestUrl(Command cmd, Request request);
    void onParsed(Device device, Object extra, JSONObject data);
    void onResponse(Command command, Response response);
}
