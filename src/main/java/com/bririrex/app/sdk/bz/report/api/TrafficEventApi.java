/*
 * Thin facade for reading traffic reports: each instance owns its own TrafficReportApi and passes
 * every call straight through, so return values, nulls and SdkException all come from that API
 * unchanged.
 */
package com.bririrex.app.sdk.bz.report.api;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.bz.report.api2.TrafficReportApi;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.net.exception.SdkException;

import java.util.List;

public class TrafficEventApi extends BaseService {
    private TrafficReportApi reportService = new TrafficReportApi();
    
    public TrafficEventApi(Context context) {
        super(context);
    }
    
    public Result<TrafficEvent> getEvent(Long evtId){
        return reportService.queryEvent(evtId);
    }
    
    /**
     * The visible map area is given as its northeast and southwest corners plus the zoom level,
     * handed on in that order.
     */
    public List<VTraEventLocation> getLocations(LatLng northEast,LatLng southWest,int zoomLevel) throws SdkException{
        return reportService.queryEventLocations(northEast, southWest, zoomLevel);
    }
}
