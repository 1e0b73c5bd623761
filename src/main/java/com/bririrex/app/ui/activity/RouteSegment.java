/*
 * One segment of a travel route, holding its points, the media markers along it, its start time
 * and whether it is complete. Segments sort by start time through compareTo. buildOverlays draws
 * the segment on the activity's Baidu map and returns a point for the caller.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RouteSegment implements Comparable
{
    List<LatLng> points;
    HashMap<LatLng, ResObj> pointMarkers;
    ArrayList<ResObj> markers;

    LatLng firstPoint;
    LatLng lastPoint;

    long startTime;
    long duration;

    boolean isComplete;

    final OnroadTravelDetailActivity activity;

    public RouteSegment(OnroadTravelDetailActivity activity)
    {
        this.activity = activity;
        pointMarkers = new HashMap<>();
        markers = new ArrayList<>();
    }

    /**
     * Orders by startTime ascending and puts null last: 100 against 200 gives -1, 200 against 100
     * gives 1, equal times give 0, and a null argument gives 1.
     */
    public int compareStart(RouteSegment obj)
    {
        if (obj != null && startTime <= obj.startTime)
        {
            return startTime < obj.startTime ? -1 : 0;
        }
        return 1;
    }

    LatLng buildOverlays()
    {
        for (ResObj resObj : markers)
        {
            LatLng location = resObj.getLatLng();
            // Editable screens bind the remote path and others bind the local path.
            String url = activity.canEdit()?
                    resObj.remotePath: resObj.localPath;
            activity.markers.add(new VMarker(activity.baiduMapView, location,
                    activity.headerViewWidth, activity.headerViewHeight).bind(url));
            // An incomplete segment stops after its first marker and returns firstPoint, with no
            // point markers or polyline; an incomplete segment with no markers skips the loop and
            // draws everything.
            if(!isComplete)
            {
                // 只画第一个点
                return firstPoint;
            }
        }
        for (Iterator<Map.Entry<LatLng, ResObj>> iter = pointMarkers.entrySet().iterator();
             iter.hasNext();)
        {
            Map.Entry<LatLng, ResObj> entry = iter.next();
            ResObj item = entry.getValue();
            LatLng location = item.getLatLng();
            String url = activity.canEdit()? item.remotePath : item.localPath;
            activity.markers.add(new VMarker(activity.baiduMapView, item.getLatLng(),
                    activity.headerViewWidth, activity.headerViewHeight).bind(url));
            // Each point marker also gets a route drawn from its map key to the item's own
            // location.
            activity.drawRoute(entry.getKey(), location);
        }
        final int routeColor = 0xFFF36858;
        // The line is 6 wide with a fully opaque color, and z-index 1000 puts it above overlays
        // with a lower index.
        PolylineOptions overlayOptions = new PolylineOptions().width(0x6)
                .color(routeColor)
                .points(points)
                .zIndex(1000);
        activity.baiduMap.addOverlay(overlayOptions);
        return lastPoint;
    }

    @Override
    public int compareTo(Object obj)
    {
        // Passing anything but a RouteSegment throws ClassCastException.
        return compareStart((RouteSegment) obj);
    }
}
