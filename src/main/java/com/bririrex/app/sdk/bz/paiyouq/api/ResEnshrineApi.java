/*
 * Calls the enshrine endpoints: one method sends a DELETE for a fragment id, the other posts a
 * serialized ResEnshrine. Both log errors instead of throwing and return 0 on success;
 * fetchEnshrineStatus otherwise returns -1, while saveEnshrine returns -1 or the value parseError
 * derives from the error body.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

public class ResEnshrineApi  extends BaseService {

	public int fetchEnshrineStatus(long id) {
		String url = ApiEndpoints.resEnshrineByIdUrl;
		// id fills the placeholder in the by-id URL, which is sent as an HTTP DELETE; only the
		// status code is checked.
		url = String.format(url, id);
		HttpRequest2 request = HttpRequest2.delete(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		int result = 0;
		try {
			int code = request.code();
			Logger.debug("ResEnshrineDao", String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resEnshrineByIdUrl, "fragid:"+id, code));
			if (code == 200) {
				return result;
			} else {
				result = -1;
			}
		} catch (Exception e) {
			Logger.error("ResEnshrineDao", e);
			result = -1;
		}
		return result;
	}
	
	public int saveEnshrine(ResEnshrine enshrine) {
		int result = 0;
		String url = ApiEndpoints.resEnshrineUrl;
		HttpRequest2 request = HttpRequest2.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			String content = omapper.writeValueAsString(enshrine);
			request.send(content);
			int code = request.code();
			String responseBody = request.body();
			Logger.debug("ResEnshrineDao", String.format("url:%s|param:%s|rsp:%s",url,content,responseBody));
			
			if (code == 200) {
				// A 200 reply with an empty body still counts as failure and gives -1.
				if(StringUtils.isEmpty(responseBody)) {
					result = -1;
				}
			} else {
				result = ServerUtils.parseError(responseBody);
			}
		} catch (Exception e) {
			Logger.error("ResEnshrineDao", e);
			result = -1;
		}
		return result;
	}
}
