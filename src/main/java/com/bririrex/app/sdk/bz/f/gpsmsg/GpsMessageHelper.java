/*
 * Converts GPS requests and replies between JSON and the track manager: it serializes requested
 * time spans and the divide time into request bodies, feeds reported state and raw GPS sentences
 * to GpsRouteManager, and on a finished transfer hands the named file either to the tag sync or to
 * the route file download.
 */
package com.bririrex.app.sdk.bz.f.gpsmsg;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * gps信息处理助手
 */
public class GpsMessageHelper {
    /**
     * Taken from SdkManager when the helper is created, so the track manager must exist by then.
     */
    private GpsRouteManager gpsManager = SdkManager.getInstance().trackManager;
    
	public String buildTrackJson(Request request) {
	    JSONObject json = new JSONObject();
	    JSONArray timeArray = new JSONArray();
	    try {
	        //{"data":[{"start_time":1,"end_time":1},{}]}
	        @SuppressWarnings("unchecked")
	        ArrayList<TimeSpanInfo> timeList = (ArrayList<TimeSpanInfo>) request.extra;
            for (TimeSpanInfo ts : timeList) {
                JSONObject timeObj = new JSONObject();
                timeObj.put("start_time", ts.startTime);
                timeObj.put("end_time", ts.endTime);
                timeArray.put(timeObj);
            }
            json.put("data", timeArray);
        } catch (JSONException e) {
            Logger.logException("MapMsgHandlerHelper", "", e);
        }		
		return json.toString();
	}

    public void handleStateQuery(Response response) {
        // Replies of other response types are ignored.
        if (response instanceof JsonResponse) {
            JsonResponse json = (JsonResponse) response;
            this.onGpsState(json.json);
        }
    }
	
    public void onGpsState(JSONObject json) {
        // The reported gpsstate is stored in the current route list's count, 0 if absent, before
        // the list is passed to dispatchMessage.
        this.gpsManager.currentRouteList.count = json.optInt("gpsstate");
        this.gpsManager.dispatchMessage(720897, this.gpsManager.currentRouteList);
    }

	public String buildDivideTimeJson(Request request) {
	    JSONObject json = new JSONObject();
	    try {
            json.put("divide_time", (Integer) request.extra);
        } catch (JSONException e) {
            Logger.logException("MapMsgHandlerHelper", "", e);
        }
		return json.toString();
	}

    public void onGpsData(JSONObject json) {
        this.gpsManager.addSentence(json.optString("gpsdata"));
    }


    public void onGpsDataReady(JSONObject json) {
        // Only errcode 0 leads on to a download, and a missing errcode also reads as 0.
        if (json.optInt("errcode") == 0) {
            String fileName = json.optString("filename");
            //区分用户标记点与轨迹
            if(fileName.contains("track_tag")){
                PaiyouqManager.getInstance().sync.addRouteFile(fileName);
            }else {
                this.gpsManager.routeFileStore.downloadRouteFile(fileName);
            }
        }
    }
}
