/*
 * Calls the traffic report server endpoints with the cookie from getCookie and turns JSON replies
 * into model objects. queryEvent fetches a single event and reports failure through a Result error
 * code, while queryEventLocations posts a map area and throws SdkException on failure.
 */
package com.bririrex.app.sdk.bz.report.api2;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrafficReportApi extends BaseService {

    public Result<TrafficEvent> queryEvent(Long id) {
        Result<TrafficEvent> result;
        HttpRequest2 request = HttpRequest2.get((CharSequence) String.format(ApiEndpoints.trafficEventUrl, id));

        request.setContentType("application/json");
        request.addHeader("Cookie", getCookie());
        try {
            int code = request.getCode();
            String rsp = request.getBody();
            Logger.info("ReportNao", String.format("url:%s|rsp:%s", ApiEndpoints.trafficEventUrl, rsp));

            // Status 200 parses the body into a TrafficEvent with code 0; any other status carries
            // the code that ServerUtils.parseError reads from the body.
            if (code == HttpURLConnection.HTTP_OK) {
                TrafficEvent event = omapper.readValue(rsp, TrafficEvent.class);
                result = new Result<TrafficEvent>(event, 0);
            } else {
                int errorCode = ServerUtils.parseError(rsp);
                ServerUtils.parseError(rsp);
                result = new Result<TrafficEvent>(null, errorCode);
            }
        } catch (Exception e) {
            // Network or parse failures are logged and returned as code -1 with no event.
            Logger.error("ReportNao", e);
            result = new Result<TrafficEvent>(null, -1);
        }
        return result;

    }

    /**
     * 事件聚合结果
     */
    public List<VTraEventLocation> queryEventLocations(LatLng northPoint, LatLng southPoint, int eleCount) throws SdkException {
        HttpRequest2 request = HttpRequest2.post((CharSequence) ApiEndpoints.trafficGpsUrl);
        request.setContentType("application/json");
        request.addHeader("Cookie", getCookie());
        try {
            // The two points are sent as start and end latitude and longitude, and eleCount is
            // sent as num.
            JSONObject obj = new JSONObject();
            obj.put("latitude_start", northPoint.latitude);
            obj.put("longitude_start", northPoint.longitude);
            obj.put("latitude_end", southPoint.latitude);
            obj.put("longitude_end", southPoint.longitude);
            obj.put("num", eleCount);
            request.setBody(obj.toString());

            int code = request.getCode();
            List<VTraEventLocation> resList = null;
            String rsp = request.getBody();
            Logger.info("ReportNao", String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.trafficGpsUrl, obj.toString(), rsp));
            // On status 200 the body is parsed into a list of VTraEventLocation; any other status
            // leaves the result null, so callers must handle null as well as an exception.
            if (code == HttpURLConnection.HTTP_OK) {
                resList = JsonUtils.parseObjectList(omapper, rsp, ArrayList.class, VTraEventLocation.class);
            } else {
                ServerUtils.parseError(rsp);
            }
            return resList;
        } catch (Exception e) {
            // Any failure, including request errors and JSON parse errors, is logged and rethrown
            // wrapped in SdkException.
            Logger.error("ReportNao", e);
            throw new SdkException(e);
        }
    }


}
