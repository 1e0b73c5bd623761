/*
 * Sends the current user's requests to add or remove a resource favourite, each as a JSON HTTP
 * request carrying the session cookie from BaseService. Both methods log the call and catch every
 * exception. They return 0 on success. Otherwise they return -1 or, for a failed add, the code
 * that ServerUtils.parseError reads from the response body.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.net.HttpURLConnection;

/**
 * 资源收藏相关
 */
public class ResFavDao extends BaseService{
    
	public int removeFav(long resId) {
		int result = 0;
		HttpRequest2 request = HttpRequest2.delete(String.format(ApiEndpoints.resFavByIdUrl, resId));
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			int status = request.code();
			Logger.debug("ResFavDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFavByIdUrl, "fragId:"+resId, status));
			// Only the status is checked and the body is never read, so any status other than 200,
			// even another 2xx, maps to -1.
			if (status != HttpURLConnection.HTTP_OK) {
				result = -1;
			}
		} catch (Exception e) {
			Logger.error("ResFavDao", e);
			result = -1;
		}
		return result;
	}
	
	
	/***
	 * 收藏资源
	 */
	public int addFav(ResFav fav) {
		int result = 0;
		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resFavUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			// The favourite is serialized with the shared omapper and sent as the JSON body.
			String jsonStr = omapper.writeValueAsString(fav);
			request.send(jsonStr);
			int status = request.code();
			String json = request.body();
			Logger.debug("ResFavDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFavUrl, jsonStr, json));
			// A 200 response with an empty body still counts as failure and yields -1.
			if (status == HttpURLConnection.HTTP_OK) {
				// 没有返回id
				if(StringUtils.isEmpty(json)){
					result = -1;
				}
			} else {
				result = ServerUtils.parseError(json);
			}
		} catch (Exception e) {
			Logger.error("ResFavDao", e);
			// Serialization and network exceptions are logged and reported as -1.
			result = -1;
		}
		return result;
	}
	
}
