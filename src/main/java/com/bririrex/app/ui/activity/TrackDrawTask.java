/*
 * Draws a trace's route on its row's map preview, then asks the map for a snapshot that
 * SnapshotCallback saves as the track's thumbnail. GPS points are read from gpsDataPath once and
 * cached on the track. Each run rebuilds the bounds, centers and zooms the map, and adds a
 * polyline with start and end markers. Every overlay is recorded in the holder so TraceAdapter can
 * remove it at the next bind.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class TrackDrawTask extends AsyncTask<Object, Void, Overlay> {

    final TraceAdapter adapter;
    final MotionTrack track;
    final Resfrag resfrag;
    final TraceViewHolder holder;

    TrackDrawTask(
            TraceAdapter adapter, MotionTrack track, Resfrag resfrag, TraceViewHolder holder) {
        this.adapter = adapter;
        this.track = track;
        this.resfrag = resfrag;
        this.holder = holder;
    }

    @Override
    protected Overlay doInBackground(final Object... params) {
        Overlay endOverlay = null;
        // 缓存轨迹数据
        if (!StringUtils.isEmpty(track.gpsDataPath) && null == track.gpsPoints) {
            // The file is read only when no points are cached on the track, so rebinding the same
            // row skips the disk read.
            File dataFile = new File(track.gpsDataPath);
            if (dataFile.exists()) {
                track.gpsPoints = MapUtils.readGpsRecords(dataFile);
            }
        }
        if (null != track.gpsPoints) {
            List<LatLng> gpsPoints = new ArrayList<LatLng>();
            // Bounds are rebuilt from scratch on each run and cover all points, including any that
            // are trimmed below.
            track.bounds = new VLatLngBounds();
            for (GpsSentence sentence : track.gpsPoints) {
                LatLng latLng = MapUtils.toLatLng(sentence);
                track.bounds.putLagLng(latLng);
                gpsPoints.add(latLng);
            }
            // With fewer than two points there is no line to draw. The trace is deleted through
            // RemoveTraceRunnable on the main thread and null is returned.
            if (gpsPoints.size() < 2) { // 小于2个点尝试删掉
                adapter.activity.runOnUiThread(new RemoveTraceRunnable(this));
                return endOverlay;
            }
            // With 12000 points, for example, only the first 9999 are drawn, so the end marker
            // sits at point 9999 while the bounds still span all 12000.
            if (gpsPoints.size() >= 10000) { // 达到10000个点时取前9999个点
                gpsPoints = gpsPoints.subList(0, 9999);
            }
            LatLng startPoint = gpsPoints.get(0);
            LatLng endPoint = gpsPoints.get(gpsPoints.size() - 1);
            LatLng center = track.bounds.getCenter();
            // The map is centered on the bounds' center, at a zoom computed from the map view's
            // pixel size and the bounds.
            float zoom = VLatLngBounds.zoomLevel(
                    holder.mapView.getWidth(), holder.mapView.getHeight(), track.bounds);
            MapStatusUpdate center2get = MapStatusUpdateFactory.newLatLngZoom(center, zoom);
            holder.mapView.getMap().setMapStatus(center2get);
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(6)
                    .color(0xfff36858).points(gpsPoints);
            Polyline polyline = (Polyline) holder.mapView.getMap().addOverlay(polylineOptions);
            holder.overlays.add(polyline);
            // 添加起点标记
            View startLayout = View.inflate(
                    adapter.activity.getContext(), 2130903277, null);
            startLayout.setBackgroundResource(2130839497);
            BitmapDescriptor startIcon = BitmapDescriptorFactory.fromView(startLayout);
            MarkerOptions startOptions = new MarkerOptions().position(startPoint).icon(startIcon);
            Overlay startOverlay = holder.mapView.getMap().addOverlay(startOptions);
            holder.overlays.add(startOverlay);
            // 添加终点标记
            View endLayout = View.inflate(
                    adapter.activity.getContext(), 2130903277, null);
            endLayout.setBackgroundResource(2130839494);
            BitmapDescriptor endIcon = BitmapDescriptorFactory.fromView(endLayout);
            MarkerOptions endOptions = new MarkerOptions().position(endPoint).icon(endIcon);
            endOverlay = holder.mapView.getMap().addOverlay(endOptions);
            holder.overlays.add(endOverlay);
            // 停顿一下进行截图
            DateUtils.sleepQuietly(Math.max(1500, gpsPoints.size() / 10));
            // If TraceAdapter rebound the row during the wait, it has cleared holder.overlays. The
            // end marker is then gone, so no snapshot is taken and null is returned.
            if (holder.overlays.contains(endOverlay)) {
                holder.mapView.getMap().snapshot(new SnapshotCallback(this));
            } else {
                endOverlay = null;
            }
        }

        return endOverlay;
    }

    @Override
    protected void onPostExecute(Overlay out) { onTrackDrawn(out); }

    protected void onTrackDrawn(Overlay polyline) {}
}
