/*
 * Response that also holds the parsed JSON object; RawResponseParser fills json, and toString
 * prints it in place of the raw data.
 */
package com.bririrex.app.sdk.remote.json;

import com.bririrex.app.sdk.remote.Response;

import org.json.JSONObject;

public class JsonResponse extends Response {
    public JSONObject json;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("faultNo:")
                .append(faultNo)
                .append(",json:")
                .append(json.toString());
        return builder.toString();
    }
}
