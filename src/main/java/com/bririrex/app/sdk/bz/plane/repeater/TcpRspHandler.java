/*
 * Turns the text of a TCP reply into a PlaneMessage whose fault number is the JSON "errcode" and
 * whose data is the raw text.
 */
package com.bririrex.app.sdk.bz.plane.repeater;

import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.ResponseParser;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//命令返回数据的处理
public class TcpRspHandler implements ResponseParser {
    private static String TAG = "PlaneTcpRspHandler";

    @Override
    public Response parseResponse(String response, int statusCode) {
        return parseResponse2(response, statusCode);
    }

    /**
     * A null reply gives null; text with no "errcode" key gives fault 0 through optInt.
     */
    public PlaneMessage parseResponse2(String response, int statusCode) {
        PlaneMessage message = null;
        if (response != null) {
            message = new PlaneMessage();
            try {
                message.faultNo = new JSONObject(response).optInt("errcode");
                message.data = response;

            } catch (JSONException e) {
                e.printStackTrace();
                Logger.info(TAG, e.toString());
                // The JSONObject constructor throws before data is assigned, so a reply that is
                // not JSON carries fault 4117 and no data.
                message.faultNo = 4117;

            }
        }
        return message;
    }


}
