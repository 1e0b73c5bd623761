/*
 * Builds the route map for activity.frag in two phases. In the background, it either turns each
 * located ResObj into a photo marker when the frag has no track, or reads the track's GPS file,
 * caps it, fits activity.mapBounds to it and adds markers for photos taken within the track's time
 * span. Back on the UI thread, it draws the polyline with start and end markers, adds the world
 * mask, moves the camera to fit activity.mapBounds and calls drawMarkers. Markers are appended to
 * activity.markers and never cleared here.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.GpsSentencePair;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.map.overlay.WorldMaskOverlay;

import java.io.File;
import java.util.List;

/**
 * 车轮运动轨迹任务
 */
class TrackOverlayTask extends AsyncTask{
    final OnroadDetailActivity activity;
    /**
     * Marker width and height, passed unchanged to every VMarker built here.
     */
    final int markerWidth;
    final int markerHeight;

    TrackOverlayTask(OnroadDetailActivity activity, int markerWidth, int markerHeight) {
        this.activity = activity;
        this.markerWidth = markerWidth;
        this.markerHeight = markerHeight;
    }

    /**
     * Runs on the background thread, but it writes activity.mapBounds and activity.markers
     * directly, so nothing on the UI thread should touch those while this runs. Returns null when
     * no polyline should be drawn; that can be because only photo markers were collected or
     * because there was no usable track.
     */
    protected PolylineOptions buildTrackOptions(Object... params) {
        PolylineOptions track = null;
        List<LatLng> points = null;
        Resfrag resFrag = activity.frag;
        // Without a track, the map shows only photo markers and no line is returned.
        if (resFrag.track == null) {
            // No resources means no bounds are created here either, leaving mapBounds as it was.
            if(resFrag.resobjs == null || resFrag.resobjs.isEmpty()){
                return track;
            }
            //构建图片标记
            CoordinateConverter converter = new CoordinateConverter().from(CoordType.GPS);
            // Fresh bounds that grow with every photo location accepted below.
            activity.mapBounds = new VLatLngBounds();
            for (ResObj resObj : resFrag.resobjs) {
                LatLng ptCenter = resObj.getLatLng();
                // Resources with no location, or located at exactly 0,0, are left off the map and
                // out of the bounds.
                if(ptCenter == null ||
                        (ptCenter.latitude == 0.0 && ptCenter.longitude == 0.0)) {
                    continue;
                }
                Logger.debug("OnroadDetailActivity", "lg lat =  "+ptCenter.latitude+", log = "+ptCenter.longitude);
                activity.mapBounds.putLagLng(ptCenter);
                String path;
                // Online mode points markers at the remote copy; otherwise at the local file.
                if(activity.isOnlineMode()) {
                    path = resObj.remotePath;
                } else{
                    path = resObj.localPath;
                }
                VMarker marker = new VMarker(activity.mapView, ptCenter, markerWidth, markerHeight).bind(path);
                activity.markers.add(marker);
                //突发事件，仅标记前面的前面的照片
                if(activity.frag.trafficEvt != null && activity.markers.size() >= 1){
                    Logger.debug("OnroadDetailActivity", "resFrag.trafficEvt != null && markers.size() >= 1");
                    break;
                }
            }
            return track;
        } else {
            //添加轨迹
            String gpsDataPath = resFrag.track.gpsDataPath;
            if(activity.isOnlineMode()){
                // In online mode the path is passed through CacheManager.cacheTrackFile with
                // resFrag.user.loginName, and the returned path is read instead.
                gpsDataPath = CacheManager.getInstance().cacheTrackFile(resFrag.user.loginName, gpsDataPath);
            }
            GpsSentencePair gpsSentencePair = new GpsSentencePair();
            // An empty path leaves points null, which skips drawing the line.
            if(!StringUtils.isEmpty(gpsDataPath)) {
                points = MapUtils.readGpsPoints(new File(gpsDataPath), gpsSentencePair);
            }
            // A null result from reading the GPS file leaves mapBounds as it was. A list of 0
            // or 1 points resets the bounds and then returns null, because a line needs at least
            // two points.
            if (points != null) {
                activity.mapBounds = new VLatLngBounds();
                if(points.size() < 2){
                    return track;
                }
                // Tracks of 10000 points or more are cut to the first 9999; for example 12000
                // points become 9999, while 9999 points stay whole.
                if(points.size() >= 10000){
                    points = points.subList(0, 9999);
                }
                // Bounds come from track points only; photo markers added below do not widen them.
                for (LatLng pt:points) {
                    activity.mapBounds.putLagLng(pt);
                }
                // A track without resources becomes a line with no photo markers.
                if(resFrag.resobjs == null || resFrag.resobjs.isEmpty()){
                    track = new PolylineOptions().width(6).color(0xfff36858).points(points);
                    return track;
                }
                //构建图片标记
                CoordinateConverter converter = new CoordinateConverter().from(CoordType.GPS);
                for (ResObj resObj : resFrag.resobjs) {
                    // Any exception while placing one resource is swallowed and the loop moves on
                    // to the next.
                    try {
                        LatLng ptCenter = null;
                        // A photo gets a marker only if the creation time PhotoItem derives from
                        // its name lies within the first and second GPS timestamps, inclusive.
                        // Online, the position comes from the ResObj; offline, it is read from the
                        // local file.
                        if(activity.isOnlineMode()){
                            PhotoItem photoItem = new PhotoItem(resObj.name);
                            if(gpsSentencePair.first.timestamp<=photoItem.createTime&&photoItem.createTime<=gpsSentencePair.second.timestamp){
                                ptCenter = resObj.getLatLng();
                            }
                        } else {
                            // An offline resource with no local path gets no marker.
                            if(!StringUtils.isEmpty(resObj.localPath)) {
                                PhotoItem photoItem = new PhotoItem(FileUtils.getFileName(resObj.localPath));
                                if (gpsSentencePair.first.timestamp <= photoItem.createTime && photoItem.createTime <= gpsSentencePair.second.timestamp) {
                                    ptCenter = MapUtils.readLatLngFromFile(new File(resObj.localPath));
                                }
                            }
                        }
                        // A resource outside the time span or without a readable position is
                        // skipped.
                        if(ptCenter == null){
                            continue;
                        }
                        String path;
                        if(activity.isOnlineMode()){
                            path = resObj.remotePath;
                        } else{
                            path = resObj.localPath;
                        }
                        VMarker marker = new VMarker(activity.mapView, ptCenter, markerWidth, markerHeight).bind(path);
                        activity.markers.add(marker);
                    } catch (Exception e) {
                    }
                }
                // Same line width and color as the marker-less case above.
                track = new PolylineOptions().width(6).color(0xfff36858).points(points);
            }
            return track;
        }
    }

    /**
     * Draws the line with a start marker at its first point and an end marker at its last, each
     * icon rendered from an inflated layout_ic_marker view with its own background.
     */
    protected void showTrackOnMap(PolylineOptions track) {
        try {
            if (track != null) {
                activity.baiduMap.addOverlay(track);

                //添加起点和终点
                LatLng startPt = track.getPoints().get(0);
                LatLng endPt = track.getPoints().get(track.getPoints().size()-1);
                View startView = View.inflate(activity.getContext(), R.layout.layout_ic_marker, null);
                startView.setBackgroundResource(R.drawable.ic_marker_play_start);
                BitmapDescriptor ic_startPt = BitmapDescriptorFactory.fromView(startView);
                MarkerOptions markerPt = new MarkerOptions().position(startPt).icon(ic_startPt);
                activity.baiduMap.addOverlay(markerPt);

                View endView = View.inflate(activity.getContext(), R.layout.layout_ic_marker, null);
                endView.setBackgroundResource(R.drawable.ic_marker_play_end);
                BitmapDescriptor ic_endPt = BitmapDescriptorFactory.fromView(endView);
                markerPt = new MarkerOptions().position(endPt).icon(ic_endPt);
                activity.baiduMap.addOverlay(markerPt);
            }
            // The mask and the camera move happen even when the track is null. If mapBounds was
            // never set, the catch below swallows the NullPointerException and no markers are
            // refreshed.
            activity.baiduMap.addOverlay(WorldMaskOverlay.createWorldMask());
            LatLng center = activity.mapBounds.getCenter();
            float level = VLatLngBounds.zoomLevel(activity.mapView.getWidth(), activity.mapView.getHeight(), activity.mapBounds);
            // A map view with zero width has no usable size yet, so the zoom is recomputed from
            // the screen width and the map_height dimension.
            if(activity.mapView.getWidth() == 0){
                int height = activity.getResources().getDimensionPixelSize(R.dimen.map_height);
                level = VLatLngBounds.zoomLevel(activity.screenMetrics.widthPixels, height, activity.mapBounds);
            }
            activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, level));
            // drawMarkers runs only after the camera is set, and is skipped if anything above
            // throws.
            activity.drawMarkers();
        } catch (Exception e) {
            // Any failure here is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return buildTrackOptions(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showTrackOnMap((PolylineOptions)o);
    }
}
