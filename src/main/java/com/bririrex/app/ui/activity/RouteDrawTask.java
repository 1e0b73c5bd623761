/*
 * Reads the track's GPS file, draws it as a polyline with start and end markers on the activity's
 * map, and centres and zooms the map to the track's bounds. It may also request addresses for both
 * ends through the share manager, and while the touch overlay is visible it waits and requests a
 * map snapshot, handled by RouteSnapshotCallback. All of this runs in doInBackground; any
 * exception ends it silently, and every path hands null to onRouteDrawn.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.location.model.GpsSentencePair;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.UiUtils;

import java.io.File;
import java.util.List;

class RouteDrawTask extends AsyncTask<Object, Void, PolylineOptions> {
    final ShareEditActivity activity;

    RouteDrawTask(final ShareEditActivity activity) {
        this.activity = activity;
    }

    protected PolylineOptions drawRoute(final Object... params) {
        try {
            // Passed to readGpsPoints as an extra argument; it is not read again here.
            final GpsSentencePair firstPair = new GpsSentencePair();
            List<LatLng> points = null;
            // With an empty path, points stays null, nothing is drawn and bounds keep their
            // earlier value.
            if (!StringUtils.isEmpty(this.activity.motionTrack.gpsDataPath)) {
                points = MapUtils.readGpsPoints(new File(this.activity.motionTrack.gpsDataPath),
                        firstPair);
            }
            if (points != null) {
                // Bounds are reset before the size check, so a file with fewer than two points
                // still leaves fresh empty bounds on the track.
                this.activity.motionTrack.bounds = new VLatLngBounds();
                // A line needs at least two points; with 0 or 1 the task stops here.
                if (points.size() < 2) {
                    return null;
                }
                // Caps the track at 9999 points: 12000 points keep indices 0 to 9998, as a view on
                // the list that was read.
                if (points.size() >= 10000) {
                    // 点过多，截断一下
                    points = points.subList(0, 9999);
                }
                // Bounds cover exactly the kept points, so the later centre and zoom match the
                // drawn line.
                for (final LatLng point : points) {
                    this.activity.motionTrack.bounds.putLagLng(point);
                }
                final PolylineOptions polyOpt = new PolylineOptions().width(6)
                        .color(-825256).points(points);

                this.activity.baiduMap.addOverlay(polyOpt);

                // Taken from the polyline's own points, after truncation, so a capped track ends
                // at index 9998, not at the file's last point.
                final LatLng startPoint = polyOpt.getPoints().get(0);
                final LatLng endPoint = polyOpt.getPoints().get(polyOpt.getPoints().size() - 1);
                this.activity.currentFrag.latitude = startPoint.latitude;
                this.activity.currentFrag.longitude = startPoint.longitude;
                // The label's tag must already hold a Boolean; a null tag fails on unboxing and
                // ends the task through the catch. Addresses are requested only while it is false.
                if (!(Boolean) this.activity.locationLabel.getTag()) {
                    this.activity.shareManager.addRouteTask(startPoint, endPoint);
                }

                // Both markers inflate the same layout and differ only in background resource
                // before becoming bitmap icons.
                final View startView = View.inflate(this.activity.getSafeContext(), 2130903277, null);
                startView.setBackgroundResource(2130839497);

                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(startView);
                final MarkerOptions startOve = new MarkerOptions().position(startPoint)
                        .icon(bitmapDescriptor);

                this.activity.baiduMap.addOverlay(startOve);

                final View endView = View.inflate(this.activity.getSafeContext(), 2130903277, null);
                endView.setBackgroundResource(2130839494);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(endView);
                final MarkerOptions endOve = new MarkerOptions().position(endPoint).icon(bitmapDescriptor);

                this.activity.baiduMap.addOverlay(endOve);

                final LatLng centerPoint = this.activity.motionTrack.bounds.getCenter();
                float zoomLevel = VLatLngBounds.zoomLevel(this.activity.mapView.getWidth(), this.activity.mapView.getHeight(),
                        this.activity.motionTrack.bounds);
                // Before layout the map view reports width 0, so the fit is redone with the
                // screen's shorter side as width and a dimension resource as height.
                if (this.activity.mapView.getWidth() == 0) {
                    final DisplayMetrics dm = UiUtils.getRealMetrics(this.activity.getSafeContext());
                    zoomLevel = VLatLngBounds.zoomLevel(Math.min(dm.widthPixels, dm.heightPixels),
                            this.activity.getResources().getDimensionPixelSize(2131230895), this.activity.motionTrack.bounds);
                }

                this.activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerPoint,
                        zoomLevel));

                // Sleeps 3000 ms on this background thread after the overlays and map status are
                // set, then requests the snapshot.
                if (this.activity.touchOverlay.getVisibility() != View.GONE) {
                    DateUtils.sleepQuietly(3000L);
                    this.activity.baiduMap.snapshot(new RouteSnapshotCallback(this));
                }
            }
        } catch (final Exception e) {

        }
        // Reached on success as well as failure, so the result is always null.
        return null;
    }

    /**
     * Empty hook; receives null from drawRoute on every path.
     */
    protected void onRouteDrawn(final PolylineOptions polyOpt) {

    }

    @Override
    protected PolylineOptions doInBackground(final Object... params) {
        return this.drawRoute(params);
    }

    @Override
    protected void onPostExecute(final PolylineOptions result) {
        this.onRouteDrawn(result);
    }
}
