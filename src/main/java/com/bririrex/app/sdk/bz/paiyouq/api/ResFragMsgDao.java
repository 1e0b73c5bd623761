/*
 * Handles fragment messages for the session user: marking them all read, paging through them and
 * fetching the unread count. Each call is a JSON HTTP request carrying the session cookie and is
 * logged with its url, parameters and response. Only listMsgs throws, wrapping failures in
 * SdkException. The other two return false or 0 instead.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资源消息相关
 */
public class ResFragMsgDao extends BaseService{
	
	/***
	 * 标记消息为已读
	 */
	public Boolean markAllMsgsRead() {
		// Only the status matters: 200 returns true, and any other status or an exception returns
		// false. The body is read only for the log.
		HttpRequest2 request = HttpRequest2.get(ApiEndpoints.resMsgFragDelUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
		    int status = request.code();
		    String json = request.body();
		    Logger.debug("ResFragMsgDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resMsgFragDelUrl, "", json));
		    if (status == HttpURLConnection.HTTP_OK) {
		        return true;
		    }
		} catch (Exception e) {
			Logger.error("ResFragMsgDao", e);
		}
		return false;
	}
	
	/***
	 * 获取消息列表
	 */
	public List<ResfragMsg> listMsgs(long startId, int pageNum, int pageSize, long userId) throws SdkException {
		List<ResfragMsg> list = null;
		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resMsgFragUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			JSONObject params = new JSONObject();
			params.put("page_num", pageNum);
			params.put("page_size", pageSize);
			params.put("user_id", userId);
			// start_id is added only for a non-negative startId, so a negative value leaves it out
			// of the body.
			if (startId >= 0) params.put("start_id", startId);

			String paramStr = params.toString();
			request.send(paramStr);

			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragMsgDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resMsgFragUrl, paramStr, json));

            if (status == HttpURLConnection.HTTP_OK) {
                // Messages are returned as parsed. A non-200 status gives null, and the error code
                // parsed from the body is discarded.
                list = JsonUtils.parseObjectList(omapper, json,ArrayList.class, ResfragMsg.class);
			}else{
				ServerUtils.parseError(json);
				list = null;
			}
		} catch (Exception e) {
			Logger.error("ResFragMsgDao", e);
			throw new SdkException(e);
		}
		return list;
	}
	
	
	/***
	 * 获取消息数量
	 */
	public long getUnreadCount() {
    	HttpRequest2 request = HttpRequest2.get(ApiEndpoints.resMsgFragCountUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
		    int status = request.code();
		    String json = request.body();
			long count = 0;

		    Logger.debug("ResFragMsgDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resMsgFragCountUrl, "", json));

		    if (status == HttpURLConnection.HTTP_OK) {
		        JSONObject obj = new JSONObject(json);
		        // The count stays 0 for a non-200 status and for a body without a count field. A
		        // body that is not a JSON object throws and is also reported as 0.
		        count = obj.optLong("count", 0);
		    }
			
			return count;
		} catch (Exception e) {
			Logger.error("ResFragMsgDao", e);
			return 0;
		}
    }
}
