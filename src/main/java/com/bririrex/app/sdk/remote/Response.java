/*
 * Result of one command: faultNo is 0 by default, and data starts as an empty string rather than
 * null.
 */
package com.bririrex.app.sdk.remote;

import com.bririrex.app.sdk.device.info.Device;

public class Response {
    public int faultNo = 0;
    public String data;
    public Object payload;
    public Device device;

    public Response() {
        data = "";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("faultNo:")
               .append(faultNo)
               .append(",data:")
               .append(data);
        return builder.toString();
    }
}
