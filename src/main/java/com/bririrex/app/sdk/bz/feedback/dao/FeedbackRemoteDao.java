/*
 * Sends feedback to the server and pulls its messages over HTTP, attaching a JSON body and the
 * session cookie from getCookie to each request. postFeedback serialises the Feedback with
 * omapper. On a 200 reply it copies the "id" field of the response into the object. fetchMsgs
 * sends paging parameters to a per-feedback URL and parses the reply into a FeedbackMsg list.
 * Non-200 replies go to ServerUtils.parseError, and exceptions are logged and turned into the
 * failure value, which is -1 or null.
 */
package com.bririrex.app.sdk.bz.feedback.dao;

import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * feedback服务端访问对象
 *
 */
public class FeedbackRemoteDao extends BaseService {

    /**
     * 提交反馈
     */
    public int postFeedback(Feedback feedback) {
        final HttpRequest2 request = HttpRequest2.get(ApiEndpoints.feedbackApiUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // The whole Feedback object is serialised by the inherited omapper, so field names in
            // the body follow that mapper's configuration.
            String str = omapper.writeValueAsString(feedback);
            request.send(str);
            int rc = request.code();
            String rbody = request.body();
            Logger.debug("FeedBackSrvDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ApiEndpoints.feedbackApiUrl, str, rc, rbody));
            if (rc == 200) {
                JSONObject rbodyObj = new JSONObject(rbody);
                // optLong yields 0 when "id" is absent, which leaves feedback.id at 0 so that
                // FeedbackDao.saveFeedback assigns a local id instead.
                long id = rbodyObj.optLong("id");
                feedback.id = id;
                // 0 means accepted; every other path, including exceptions, returns -1.
                return 0;
            }
            else {
                ServerUtils.parseError(rbody);
                return -1;
            }
        }
        catch (Exception e) {
            Logger.error("FeedBackSrvDao", e);
        }
        return -1;
    }

    /**
     * 获取反馈消息列表
     * @param startId 起始消息id
     */
    @SuppressWarnings("unchecked")
	public List<FeedbackMsg> fetchMsgs(long startId, long feedbackId, int pageNum, int pageSize) {
        // feedbackMsgsUrl is a format string into which feedbackId is substituted, so each
        // feedback has its own message URL.
        final HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.feedbackMsgsUrl, feedbackId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            final JSONObject param = new JSONObject();
            param.put("page_num", pageNum);
            param.put("page_size", pageSize);
            // A negative startId leaves start_id out of the body; FeedbackService always passes
            // -1, so it never sends one.
            if(startId>=0) {
                param.put("start_id", startId);
            }
            request.send(param.toString());
            int rc = request.code();
            String rbody = request.body();
            Logger.debug("FeedBackSrvDao", String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.feedbackMsgsUrl, param.toString(), rbody));
            if (rc == 200) {
                // Parses the body as a JSON array of FeedbackMsg objects.
                return JsonUtils.parseObjectList(omapper, rbody, ArrayList.class, FeedbackMsg.class);
            }
            else {
                ServerUtils.parseError(rbody);
            }
        }
        catch (Exception e) {
            Logger.error("FeedBackSrvDao", e);
        }
        // Null signals failure and is distinct from an empty list, which means the server returned
        // no messages.
        return null;
    }
}
