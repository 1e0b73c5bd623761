/*
 * Fetches one page of subtitles. It POSTs a JSON body with page_num and page_size to the subtitle
 * list endpoint and sends the session cookie from BaseService. A 200 response body is parsed into
 * ImgSubtitles objects, and any other status is passed to ServerUtils.parseError.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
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
 * 字幕服务
 */
public class SubtitleApi extends BaseService{
    /**
     * 分页获取字幕
     */
    public List<ImgSubtitles> listSubtitles(int pageNum, int pageSize){
        // Stays null unless a 200 body parses, so callers get null, not an empty list, on a
        // non-200 status or any caught exception.
        List<ImgSubtitles> subtitles = null;
        HttpRequest2 request2 = HttpRequest2.post(ApiEndpoints.subtitlesListUrl);
        request2.contentType("application/json");
        request2.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("page_num",pageNum);
            params.put("page_size",pageSize);
            request2.send(params.toString());
            int code = request2.code();
            String body = request2.body();
            Logger.info("SubtitlesNao", String.format("url:%s|param:%s|rsp:%s",ApiEndpoints.subtitlesListUrl,params.toString(),body));
            if(code == 200){
                // Parses the whole body as an ArrayList of ImgSubtitles with the omapper inherited
                // from BaseService.
                subtitles = JsonUtils.parseObjectList(omapper,body, ArrayList.class,ImgSubtitles.class);
            }else{
                ServerUtils.parseError(body);
            }
        }catch (Exception e){
            Logger.error("SubtitlesNao", e);
        }
        return subtitles;
    }

}
