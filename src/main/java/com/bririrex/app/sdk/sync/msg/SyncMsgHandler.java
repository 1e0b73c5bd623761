/*
 * Handles device responses for background sync: onResponse passes a login-session response and a
 * resource event query to BgMsgHandlerHelper and ignores every other command. The request
 * parameters are the command's apiName, the URL is empty for every command, and onParsed does
 * nothing.
 */
package com.bririrex.app.sdk.sync.msg;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;

import org.json.JSONObject;

public class SyncMsgHandler implements RequestHandler {

    private BgMsgHandlerHelper helper = new BgMsgHandlerHelper();

    @Override
    public String getRequestParams(Command type) {
        return  type.apiName;
    }

    @Override
    public String getRequestUrl(Command type, Request reqBuilder) {
        switch (type) {
            default:
                break;
        }
        return "";
    }

    @Override
    public void onParsed(Device device, Object object, JSONObject rspJson) {

    }

    @Override
    public void onResponse(Command type, Response rspData) {
        switch (type) {
            case DEV_LOGIN_SESSION_REQ:
                helper.attachSessionId(rspData);
                break;
            case RES_EVENT_QUERY:
                helper.handleEventList(rspData);
                break;
            default:
                break;
        }
    }

}
