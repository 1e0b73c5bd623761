/*
 * Posts resource comments and lists a fragment's comments through the server API, each request
 * sending JSON with the session cookie. Posting serializes the comment with omapper and reports 0
 * for success or -1 for failure. Listing sends paging fields, parses a 200 body into ResComment
 * objects, and returns null on any failure.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResCommentApi  extends BaseService {

	public int postComment(ResComment comment) {
		String url = ApiEndpoints.resCommentUrl;
		HttpRequest2 request = HttpRequest2.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			String content = omapper.writeValueAsString(comment);
			request.send(content);
			int code = request.code();
			// Logs the status code rather than the body; the body is read only on the error path.
			Logger.debug("ResCommentDao", String.format("url:%s|param:%s|rsp:%s", url, content, code));
			if (code != 200) {
				ServerUtils.parseError(request.body());
				return -1;
			}
			return 0;
		} catch (Exception e) {
			Logger.error("ResCommentDao", e);
			return -1;
		}
	}

	public List<ResComment> listComments(long fragId, int pageNum, int pageSize) {
		// Passes -1 as fromId, so no start_id is sent and the page is chosen by page_num and
		// page_size alone.
		return listComments(-1, fragId, pageNum, pageSize);
	}
	
	public List<ResComment> listComments(long fromId, long fragId, int pageNum, int pageSize) {
		String url = String.format(ApiEndpoints.resFragmentCommentsUrl, fragId);
		HttpRequest2 request = HttpRequest2.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		List<ResComment> resp = null;
		try {
			JSONObject params = new JSONObject();
			params.put("page_num", pageNum);
			params.put("page_size", pageSize);
			// Only a non-negative fromId is sent, e.g. 0 sends start_id 0 while -1 leaves the
			// field out.
			if(fromId >= 0) {
				params.put("start_id", fromId);
			}
			request.send(params.toString());
			int code = request.code();
			String result = request.body();
			Logger.debug("ResCommentDao", String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentCommentsUrl, params.toString(), result));
			if (code == 200) {
				resp = JsonUtils.parseObjectList(omapper, result, ArrayList.class, ResComment.class);
			} else {
				ServerUtils.parseError(result);
			}
		} catch (Exception e) {
			Logger.error("ResCommentDao", e);
		}
		return resp;
	}

}
