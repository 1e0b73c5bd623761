/*
 * Looks up addresses for a search key by posting it as JSON to the traffic address endpoint with
 * the session cookie, then turns a 200 reply into a list of strings. Non-200 replies are handed to
 * ServerUtils.parseError and yield null. Any exception raised inside the try, including one from
 * parseError, is logged and rethrown wrapped in SdkException.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressApi  extends BaseService {

  
    /**
     * 查询地址
     */
    public List<String> queryAddresses(String key) throws SdkException {
        String url = ApiEndpoints.trafficAddrUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("addr", key);

            request.send(params.toString());
            int code = request.code();
            String result = request.body();
            Logger.debug("AddressMsgDao", String.format("url:%s|param:%s|rsp:%s", url,
                    params.toString(), result));

            // Stays null on the non-200 path, so a caller must handle a null result as well as an
            // SdkException.
            List<String> resp = null;

            if (code == 200) {
                resp = JsonUtils.parseObjectList(omapper, result, ArrayList.class, String.class);
            } else {
                ServerUtils.parseError(result);
            }
            return resp;
        } catch (Exception e) {
            Logger.error("AddressMsgDao", e);
            throw new SdkException(e);
        }
    }
}
