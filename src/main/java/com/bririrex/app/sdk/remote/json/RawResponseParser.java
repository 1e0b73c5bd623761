/*
 * Builds a JsonResponse from an HTTP status and body. The status sets an initial faultNo, but a
 * non-empty body overrides it with the body's errcode, and a non-empty data string, when present,
 * replaces the top-level object as json.
 */
package com.bririrex.app.sdk.remote.json;

import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.ResponseParser;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import org.json.JSONObject;

public class RawResponseParser implements ResponseParser {
    @Override
    public Response parseResponse(String line, int code) {
        JsonResponse response;
        response = new JsonResponse();
        if(code != 200) {
            Logger.logError("VYRawRspHandler", "http getResponseCode():" + code);
            response.faultNo = 4114;
        } else {
            response.faultNo = 0;
        }
        response.data = line;
        response.json = new JSONObject();
        // For example, status 500 with body {"errcode":0} ends with faultNo 0; a body lacking
        // errcode also gives 0 through optInt's default.
        if(!StringUtils.isEmpty(response.data)) {
            try {
                JSONObject json = new JSONObject(response.data);
                response.faultNo = json.optInt("errcode");
                String data = json.optString("data");
                if(StringUtils.isEmpty(data)) {
                    response.json = json;
                } else {
                    response.json = new JSONObject(data);
                }
            } catch(Exception e) {
                // If either parse fails, json stays the empty object set above.
                response.faultNo = 4115;
                Logger.logException("VYRawRspHandler", e);
            }
        }
        return response;
    }
}
