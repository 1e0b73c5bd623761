/*
 * Lets the user edit a plane's route on a Google map. The constructor binds marker-click,
 * map-click and marker-drag listeners. onPlanesDragged shifts the whole route in mode 1 with more
 * than two points and otherwise moves one vertex. Every step is limited to
 * PlaneConstants.MAX_DISTANCE from element 0; a refused step puts the marker back at lastPosition
 * and sets dragRejected. The updatePolyLine flag lets a single-vertex move skip its heading, link
 * and polyline refreshes. Location messages post a MapRefreshTask to the main handler.
 */
package com.bririrex.app.ui.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.map.MapTrackMode;
import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.plane.PlaneMapController;
import com.bririrex.app.ui.player.FrameMapView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GooglePlaneMapController extends PlaneMapController implements MessageListener {
    static String TAG = "PlaneGoogleMapCtrller";
    GoogleMap map;
    /**
     * Last accepted drag position. Refused steps move the marker back here; while it is null they
     * do not.
     */
    LatLng lastPosition;
    /**
     * True after a step is refused for distance, false after an accepted one.
     */
    boolean dragRejected = false;

    public GooglePlaneMapController(Context context, FrameMapView mapView) {
        super(context, mapView);
        // On failure map stays null, and neither the message listener nor the map listeners are
        // registered.
        try {
            map = (GoogleMap) controller.getMap();
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        planeManager.registerListener(1114114, this);
        bindMapListeners();
    }

    /**
     * Shows the toast and draws nothing when the plane has no position or the device reports no
     * GPS. This applies to the tracking marker and the start marker alike.
     */
    private void applyPlane(MapTrackMode trackMode, TrackPoint currentPlane) {
        if (currentPlane.position == null || !planeManager.device.hasGps) {
            ToastUtil.showLong(2131100184);
            return;
        }
        refreshMarker(currentPlane);
        if (trackMode == MapTrackMode.FOLLOWING) {
            controller.moveCamera(currentPlane.position, -1.0F);
        }
    }

    private void bindMapListeners() {
        map.setOnMarkerClickListener(new MapMarkerClickListener(this));
        map.setOnMapClickListener(new MapClickListener(this));
        map.setOnMarkerDragListener(new MapMarkerDragListener(this));
    }

    @Override
    public void applyTrackMode(MapTrackMode trackMode) {
        super.applyTrackMode(trackMode);
        // Tracking uses tempMarker with pointType -2; otherwise the start marker takes the current
        // location.
        if (planeManager.device.track.trackEnabled) {
            tempMarker.position = planeManager.getCurrentLocation();
            tempMarker.pointType = -2;
            applyPlane(trackMode, tempMarker);
        } else {
            startMarker.position = planeManager.getCurrentLocation();
            applyPlane(trackMode, startMarker);
        }
    }

    /**
     * Moves every element from index 1 by the offset between the dragged marker and element 1. It
     * needs three or more elements and a vertex list no shorter than the marker list.
     */
    void dragPlanes(List<TrackPoint> markerList, List<LatLngPoint> vertexList, Marker pointMarker) {
        List<TrackPoint> markers = new ArrayList<TrackPoint>();
        List<LatLngPoint> vertexes = new ArrayList<LatLngPoint>();
        for (TrackPoint marker : markerList) {
            markers.add(marker.copy());
        }
        for (LatLngPoint vertex : vertexList) {
            vertexes.add(vertex.copy());
        }
        // Example: element 1 at (10.0, 50.0) and the marker dragged to (10.1, 49.9) give an offset
        // of (0.1, -0.1) for each shifted element.
        double newLatitude = pointMarker.getPosition().latitude - markers.get(1).longitude;
        double newLongitude = pointMarker.getPosition().longitude - markers.get(1).latitude;

        // 移动位置时，检查每个点与起点的距离是否超过最大距离
        for (int i = 1; i < markers.size(); i++) {
            markers.get(i).longitude = markers.get(i).longitude + newLatitude;
            markers.get(i).latitude = markers.get(i).latitude + newLongitude;
            markers.get(i).position = new LatLngPoint(markers.get(i).longitude,
                    markers.get(i).latitude);
            vertexes.set(i, markers.get(i).position);
            // Element 0 of markerList is never shifted. Because only copies were changed, refusing
            // here leaves the caller's lists as they were.
            if (controller.distance(markerList.get(0).position, markers.get(i).position)
                    > PlaneConstants.MAX_DISTANCE) {
                markers.clear();
                vertexes.clear();
                ToastUtil.showShort(MessageFormat.format(
                        context.getResources().getString(2131100205),
                        Integer.valueOf(PlaneConstants.MAX_DISTANCE)));
                if (lastPosition != null) {
                    pointMarker.setPosition(lastPosition);
                }
                dragRejected = true;
                return;
            }
        }
        lastPosition = pointMarker.getPosition();
        dragRejected = false;

        // The shifted copies replace the list contents in place.
        markerList.clear();
        markerList.addAll(markers);
        vertexList.clear();
        vertexList.addAll(vertexes);
        // Markers from index 2 are re-added; elements 0 and 1 are not.
        for (int i = 2; i < markerList.size(); i++) {
            addMarker(markerList.get(i), true);
        }

        // Two two-point lines start at element 0: one to element 2 and one to the last element.
        List<LatLngPoint> homeLinks = new ArrayList<>();
        homeLinks.add(vertexList.get(0));
        homeLinks.add(vertexList.get(2));
        drawPolyline(markerList.get(2), homeLinks, true, false);

        List<LatLngPoint> centerLinks = new ArrayList<LatLngPoint>();
        centerLinks.add(vertexList.get(0));
        centerLinks.add(vertexList.get(markerList.size() - 1));
        drawPolyline(markerList.get(markerList.size() - 1), centerLinks, false, false);

        // Headings chain from element 0 to 2, then each element to the next; element 1 is left
        // out.
        for (int i = 2; i < markerList.size(); i++) {
            TrackPoint leftMarker = markerList.get(i);
            if (i == 2) {
                updateHeading(markerList.get(0), leftMarker);
            } else {
                updateHeading(markerList.get(i - 1), leftMarker);
            }
        }
        linkMarkers(markerList.get(0), markerList.get(markerList.size() - 1));

        // The location circle is drawn at element 1, the point the offset is based on.
        drawLocationCircle(vertexList.get(1));
    }

    /**
     * Moves the single point whose extraData equals obj, refusing positions beyond MAX_DISTANCE
     * from element 0. A refusal returns before any redraw. With updatePolyLine false, only the
     * point, its vertex and drawPolyline change.
     */
    void moveVertex(List<TrackPoint> markerList, List<LatLngPoint> vertexList, Marker pointMarker,
            Object obj, boolean updatePolyLine) {
        for (int i = 0; i < markerList.size(); i++) {
            if (markerList.get(i).extraData != null && markerList.get(i).extraData.equals(obj)) {
                LatLngPoint newVertex = new LatLngPoint(pointMarker.getPosition());
                if (controller.distance(markerList.get(0).position, newVertex)
                        > PlaneConstants.MAX_DISTANCE) {
                    if (lastPosition != null) {
                        pointMarker.setPosition(lastPosition);
                    }
                    dragRejected = true;
                    ToastUtil.showShort(MessageFormat.format(context.getResources()
                            .getString(2131100205), Integer.valueOf(PlaneConstants.MAX_DISTANCE)));
                    return;
                }
                lastPosition = pointMarker.getPosition();
                dragRejected = false;

                markerList.get(i).position = newVertex;
                markerList.get(i).longitude = pointMarker.getPosition().latitude;
                markerList.get(i).latitude = pointMarker.getPosition().longitude;
                vertexList.set(i, newVertex);
                drawPolyline(markerList.get(i), vertexList, true, false);
                if (updatePolyLine) {
                    // An inner point updates both neighbouring headings, the last point also links
                    // back to element 0, and index 0 gets none.
                    if (i != 0 && i < markerList.size() - 1) {
                        updateHeading(markerList.get(i - 1), markerList.get(i));
                        updateHeading(markerList.get(i), markerList.get(i + 1));
                    } else if (i != 0 && i == markerList.size() - 1) {
                        updateHeading(markerList.get(i - 1), markerList.get(i));
                        updateHeading(markerList.get(i), markerList.get(0));
                    }
                }
            }
        }
        // markerList must not be empty when this runs, including when no element matched obj.
        if (updatePolyLine) {
            linkMarkers(markerList.get(0), markerList.get(markerList.size() - 1));
            updatePolyline();
        }
    }

    protected void onPlanesDragged(List<TrackPoint> markerList, List<LatLngPoint> vertexList,
            Object obj, boolean updatePolyLine) {
        Marker pointMarker = (Marker) obj;
        // updatePolyLine is used only on the single-vertex path; the whole-route shift always
        // redraws.
        if (mode == 1 && markerList.size() > 2) {
            dragPlanes(markerList, vertexList, pointMarker);
        } else {
            moveVertex(markerList, vertexList, pointMarker, obj, updatePolyLine);
        }
    }

    @Override
    public void onReset() {
        // Makes each route marker non-draggable, skipping null entries and points without a map
        // marker.
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) == null) {
                continue;
            }
            if (markers.get(i).extraData != null) {
                ((Marker) markers.get(i).extraData).setDraggable(false);
            }
        }
    }

    @Override
    public boolean onMessage(int msgWhat, Object msgObj) {
        switch (msgWhat) {
        case 1114114:
            // The refresh is handed to VApplication's mainHandler rather than run inline; the
            // method returns false either way.
            VApplication.getInstance().mainHandler.post(new MapRefreshTask(this));
            break;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs even when the constructor returned before registering, provided planeManager is
        // set.
        if (planeManager != null) {
            planeManager.unregisterListener(this);
        }
    }
}
