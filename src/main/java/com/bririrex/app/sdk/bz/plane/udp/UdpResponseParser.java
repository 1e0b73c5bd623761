/*
 * Turns one received UDP text into a PlaneMessage: the part before the "#$" marker is parsed as
 * JSON, its cmd field selects the PlaneCommand, and the plane manager's device, the raw text and
 * the JSON object are attached. faultNo is 4114 for empty input or a missing or null cmd, and 0
 * otherwise.
 */
package com.bririrex.app.sdk.bz.plane.udp;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.ResponseParser;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UDP接收到的请求回应解析器
 */
public class UdpResponseParser implements ResponseParser {
    private static String TAG = "PlaneUdpRspHandler";

    /**
     * Delegates with the same arguments; parseResponse3 does not use type.
     */
    @Override
    public Response parseResponse(String msg, int type) {
        return parseResponse3(msg, type);
    }

    public PlaneMessage parseResponse3(String msg, int type) {
        PlaneMessage planeInfo = new PlaneMessage();
        if (msg == null || msg.isEmpty()) {
            Logger.debug(TAG, "receive udp data null ");
            planeInfo.faultNo = 4114;
            return planeInfo;
        }
        // Text without "#$" makes substring throw, and that exception leaves this method.
        String json = msg.substring(0, msg.indexOf("#$"));
        try {
            planeInfo.faultNo = 0;
            JSONObject jsonObj = new JSONObject(json);

            // 提取jsonobj
            if (jsonObj.isNull("cmd")) {
                Logger.info(TAG, "receive udp data parse error ");
                planeInfo.faultNo = 4114;
                Logger.info(TAG, "-------receive udp data---------- : " + msg);
                return planeInfo;
            } else {
                planeInfo.planeInfo = PlaneCommand.parse(jsonObj.optString("cmd"));
            }

            // 给repeater的device赋值
            planeInfo.device = SdkManager.getInstance().planeManager.device;

            planeInfo.data = msg;
            planeInfo.json = jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return planeInfo;
    }
}
