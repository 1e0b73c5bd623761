/*
 * Turns a mail message response into per-message parser calls. A fault response may switch off the
 * device's auto-reconnect. A successful JSON response has its "msg" array reordered with
 * MSG_EventOccured entries first, and each entry's "data" object goes to the handler that
 * HandlerFactory returns for the message's kind and the device's API type.
 */
package com.bririrex.app.sdk.mail;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.service.HandlerFactory;
import com.bririrex.app.sdk.utils.Logger;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息处理类,请求到命令后会分发到该类onResponse
 */
public class MailMsgHandler implements RequestHandler {
    /**
     * Reused across responses and cleared at the start of each one, so it holds only the current
     * reply's messages.
     */
    private LinkedList<JSONObject> pendingMessages = new LinkedList<JSONObject>();

    @Override
    public String getRequestParams(Command cmd) {
        return cmd.apiName;
    }

    @Override
    public String getRequestUrl(Command command, Request req) {
        return "";
    }

    @Override
    public void onResponse(Command cmd, Response msg) {
        if (msg.faultNo != 0) {
            Logger.d("MailMsgHandler", "faultNo:" + msg.faultNo);
            // 这两种错误码出现后不再自动重连
            if (msg.faultNo == 1996488770 || msg.faultNo == 1996488765) {
                // Any other fault code is only logged.
                msg.device.isNeedAutoReConn = false;
            }
        } else {
            if (msg instanceof JsonResponse) {
                JsonResponse jsonResponse = (JsonResponse) msg;
                JSONObject json = jsonResponse.json;
                try {

                    pendingMessages.clear();
                    JSONArray jsonArray = json.getJSONArray("msg");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsobject = jsonArray.getJSONObject(i);
                        // 事件消息排在最前面优先处理
                        if (jsobject.getString("msgid").equals(MailMsg.MSG_EventOccured.msgName)) {
                            // Each event is inserted at the head, so events end up reversed: A,
                            // E1, B, E2 becomes E2, E1, A, B.
                            pendingMessages.add(0, jsobject);
                        } else
                            pendingMessages.add(jsobject);
                    }

                    for (JSONObject obj : pendingMessages) {
                        String msgid = obj.getString("msgid");
                        // data is itself a JSON object encoded as a string, so it is parsed a
                        // second time.
                        String data = obj.getString("data");
                        JSONObject msgObj = new JSONObject(data);
                        MailMsg mailMsg = MailMsg.fromName(msgid);
                        if (mailMsg != null) {
                            HandlerFactory.getInstance().getHandler(mailMsg.kind, msg.device.devApiType).onParsed(msg.device,mailMsg, msgObj);
                        }
                    }
                } catch (Throwable throwable) {
                    // A missing key or malformed data stops the rest of this reply's messages
                    // after logging.
                    Logger.logThrowable("MailMsgHandler", throwable);
                }
            }
        }
    }

    @Override
    public void onParsed(Device device, Object msg, JSONObject json) {
        throw new UnsupportedOperationException();
    }
}
