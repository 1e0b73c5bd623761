/*
 * Sends one Command to a Device and returns its Response. invoke delegates with no handler;
 * invokeWith picks one from HandlerFactory by group and API type, sends through the device's
 * TYPE_LIVE transport via execute, then calls the handler's onResponse with the device attached.
 */
package com.bririrex.app.sdk.remote;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.service.HandlerFactory;
import com.bririrex.app.sdk.transport.DownloadClient;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

public class RemoteInvoker {

    public static Response invoke(Device device, Command command, Object extra) {
        return invokeWith(device, command, extra, null);
    }

    public static Response invokeWith(Device device, Command command, Object extra, RequestHandler handler) {
        Response response;
        // Without a device there is no transport, so faultNo -1 returns and no handler runs.
        if(device == null) {
            response = new Response();
            response.faultNo = -1;
            return response;
        }

        RemoteRequest request = new RemoteRequest(device);
        request.command = command;
        if(handler == null) {
            handler = HandlerFactory.getInstance().getHandler(command.group, device.devApiType);
        }
        try {
            response = execute(device.getTransport(Device.TYPE_LIVE), handler, request, extra);
        } catch(Exception e) {
            Logger.logException("RemoteOptor", e);
            response = new Response();
            response.faultNo = 4117;
            return response;
        }
        response.device = device;
        try {
            handler.onResponse(command, response);
        } catch(Throwable e) {
            Logger.logException("RemoteOptor", e);
        }
        return response;
    }

    private static Response execute(DownloadClient client, RequestHandler handler, RemoteRequest request, Object extra) {
        Response response;
        String params = handler.getRequestParams(request.command);
        // With no params the command is not sent; an empty Response with faultNo 0 returns, and
        // invokeWith still passes it to onResponse.
        if(StringUtils.isEmpty(params)) {
            response = new Response();
            return response;
        }
        request.params = params;
        try {
            request.timeout = HandlerFactory.getInstance().getPort(request.device.devApiType);
            request.extra = extra;
            request.body = handler.getRequestUrl(request.command, request);
            response = client.send(request);
        } catch(Throwable e) {
            throw e;
        }
        return response;
    }
}
