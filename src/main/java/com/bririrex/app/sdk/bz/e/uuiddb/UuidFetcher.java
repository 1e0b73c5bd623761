/*
 * Requests a number of free uuids from the platform's uuid endpoint, sending the session cookie,
 * and returns them as a list of strings.
 */
package com.bririrex.app.sdk.bz.e.uuiddb;

import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UuidFetcher extends BaseService {
	//从平台获取UUID
	public List<String> fetchUuids(int num){
		List<String> result = new ArrayList<String>();
		String url = ApiEndpoints.uuidFreeUrl;
		HttpRequest2 request = HttpRequest2.create((CharSequence) url);
		request.setContentType("application/json");
		request.setHeader("Cookie", this.getCookie());
		//发送JSON数据
		try {
			JSONObject postObj = new JSONObject();
			postObj.put("num", num);
			String postStr = postObj.toString();
			Logger.debug("UuidNao", "postStr:" + postStr);
			request.setBody(postStr);
			// Only an HTTP 200 reply is parsed, reading the "uuid" array of the body; on any other
			// code or an exception, which is only logged, the caller gets an empty or partly
			// filled list rather than an error.
			if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String response = request.getResponseBody();
				JSONObject data = new JSONObject(response);
				JSONArray uuids = data.getJSONArray("uuid");
				for (int i = 0; i < uuids.length(); i++) {
					String uuid = uuids.getString(i);
					result.add(uuid);
				}
			}
		} catch (Exception e) {
			Logger.error("UuidNao", e);
		}
		return result;
			
	}
}
