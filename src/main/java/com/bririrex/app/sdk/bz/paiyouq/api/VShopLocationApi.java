/*
 * Fetches shop locations inside a map rectangle by posting its corners and a count as JSON to the
 * shops-GPS endpoint with the session cookie. A 200 body becomes a list of VShopLocation; other
 * statuses go to parseError and yield null. Any exception is logged and rethrown as SdkException.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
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

public class VShopLocationApi  extends BaseService {
	
	public List<VShopLocation> queryShopLocations(LatLng northeast,LatLng southwest, int num)
			throws SdkException {
		String url = ApiEndpoints.shopsGpsUrl;
		HttpRequest2 request = HttpRequest2.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject params = new JSONObject();
			// The northeast corner is sent as the start pair and the southwest corner as the end,
			// so latitude_start is the larger latitude, e.g. 31.3 against a latitude_end of 31.1.
			params.put("latitude_start", northeast.latitude);
			params.put("longitude_start", northeast.longitude);
			params.put("latitude_end", southwest.latitude);
			params.put("longitude_end", southwest.longitude);
			params.put("num", num);
			
			request.send(params.toString());
			int code = request.code();
			String result = request.body();
			Logger.debug("OTONao", String.format("url:%s|param:%s|rsp:%s", url, params.toString(), result));
			
			List<VShopLocation> resp = null;
			
			if (code == 200) {
				resp = JsonUtils.parseObjectList(omapper, result, ArrayList.class,
						VShopLocation.class);
			} else {
				ServerUtils.parseError(result);
			}
			return resp;
		} catch (Exception e) {
			Logger.error("OTONao", e);
			throw new SdkException(e);
		}
		
	}

}
