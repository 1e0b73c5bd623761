/*
 * Fetches the common message list with a GET to the new-messages endpoint, sending the session
 * cookie and parsing a 200 body into CommonMsg objects.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.paiyouq.model.CommonMsg;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommonMsgApi  extends BaseService {
	public List<CommonMsg> getCommonMessages() {
		String url = ApiEndpoints.msgAllNewUrl;
		url = String.format(url);
		HttpRequest2 request = HttpRequest2.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		List<CommonMsg> resp = null;
		// Failures are only logged here: any exception, including one from parseError, leaves resp
		// null, so callers get null for both a server error and a network fault.
		try {
			int code = request.code();
			String result = request.body();

			Logger.debug("CommonMsgNao", String.format("url:%s|rsp:%s", ApiEndpoints.msgAllNewUrl, result));
			if (code == 200) {
				resp = JsonUtils.parseObjectList(omapper, result, ArrayList.class, CommonMsg.class);
			} else {
				ServerUtils.parseError(result);
			}
		} catch (Exception e) {
			Logger.error("CommonMsgNao", e);
		}
		return resp;
	}
}
