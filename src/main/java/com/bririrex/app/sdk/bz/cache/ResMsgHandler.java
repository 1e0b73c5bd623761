/*
 * Handles device requests and pushed messages for media events, handing the work to a
 * ResMsgHandlerHelper built over the SDK's bizManager cache. Outgoing commands get their apiName
 * as parameters and, for RES_EVENT_DEL only, a JSON list of file names as the URL value. Responses
 * with a nonzero faultNo are logged and dropped, and among the rest only RES_EVENT_QUERY is
 * processed. Pushed messages are cast to MailMsg and routed to the helper for new events and
 * deletions.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

public class ResMsgHandler implements RequestHandler {
    private MediaCacheManager store;
    private ResMsgHandlerHelper helper;

    public ResMsgHandler() {
        this.store = SdkManager.getInstance().bizManager;
        this.helper = new ResMsgHandlerHelper(this, store);
    }

    @Override
    public String getRequestParams(Command command) {
        return command.apiName;
    }

    @Override
    public String getRequestUrl(Command command, Request request) {
        // Commands other than RES_EVENT_DEL get an empty string.
        String url = "";
        switch (command) {
            case RES_EVENT_DEL:
                url = helper.buildEventJson(request);
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public void onResponse(Command command, Response response) {
        if (response.faultNo != 0) {
            Logger.w("ResMsgHandler", "faultNo:" + response.faultNo);
            return;
        }

        switch (command) {
            case RES_EVENT_QUERY:
                helper.handleQueryResult(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onParsed(Device msgDevice, Object msgType, JSONObject json) {
        // msgType must be a MailMsg; any other type throws ClassCastException here.
        MailMsg msg = (MailMsg) msgType;
        switch (msg) {
            case MSG_EventOccured:
                helper.handleEventOccurred(msgDevice, json);
                break;
            case MSG_DeleteEvent:
                helper.handleEventOverdue(json);
                break;
            default:
                break;
        }
    }

}
