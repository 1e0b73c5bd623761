/*
 * Lets the user edit a plane's route on a Baidu map. The constructor binds the three listener
 * classes, which read this controller's flags and call back into the shared markers and points
 * lists. onPlanesDragged sends each drag either to a whole-route shift or to a single-vertex move.
 * Each step is checked against PlaneConstants.MAX_DISTANCE from element 0; a refused step returns
 * the marker to lastPosition and sets dragRejected for the drag listener. Location messages redraw
 * the start marker until onStop unregisters.
 */
package com.bririrex.app.ui.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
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

public class BaiduPlaneMapController extends PlaneMapController implements MessageListener {
    private static String TAG = "PlaneBDMapCtrller";
    /**
     * Position of the last accepted drag step. Refused steps move the marker back here, and while
     * it is null no snap-back happens.
     */
    LatLng lastPosition;
    private BaiduMap map;
    /**
     * Each drag step sets this: true when the step was refused for distance, false when it was
     * accepted.
     */
    boolean dragRejected = false;

    public BaiduPlaneMapController(Context context, FrameMapView mapView) {
        super(context, mapView);
        // If getMap throws, the constructor stops early: map stays null, and no message listener
        // or map listener is registered.
        try {
            map = (BaiduMap) controller.getMap();
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        planeManager.registerListener(1114114, this);
        bindMapListeners();
    }

    /**
     * Draws currentPlane and, in FOLLOWING mode, centres the camera on it. With no position
     * nothing is drawn, and the toast appears only when showError is set.
     */
    private void applyPlane(MapTrackMode trackMode, TrackPoint currentPlane, boolean showError) {
        if (currentPlane.position == null) {
            if (showError) {
                ToastUtil.showLong(2131100184);
            }
            return;
        }
        refreshMarker(currentPlane);
        if (trackMode == MapTrackMode.FOLLOWING) {
            controller.moveCamera(currentPlane.position, -1.0F);
        }
    }

    private void bindMapListeners() {
        map.setOnMapClickListener(new BaiduMapClickListener(this));
        map.setOnMarkerClickListener(new BaiduMarkerClickListener(this));
        map.setOnMarkerDragListener(new BaiduMarkerDragListener(this));
    }

    @Override
    public void applyTrackMode(MapTrackMode trackMode) {
        super.applyTrackMode(trackMode);
        // While tracking, the location goes into tempMarker with pointType -2, and a missing fix
        // stays silent. Otherwise the start marker is used and a missing fix shows the toast.
        if (planeManager.device.track.trackEnabled) {
            tempMarker.position = planeManager.getCurrentLocation();
            tempMarker.pointType = -2;
            applyPlane(trackMode, tempMarker, false);
        } else {
            startMarker.position = planeManager.getCurrentLocation();
            applyPlane(trackMode, startMarker, true);
        }
    }

    /**
     * Shifts the route from index 1 on by the offset between the dragged marker and element 1,
     * then redraws it. Needs at least three elements and a vertex list at least as long as the
     * marker list.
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
        // Example: element 1 stored as (30.0, 120.0) with the marker now at (30.5, 120.2) gives an
        // offset of (0.5, 0.2), which is added to every element from index 1.
        double newLatitude = pointMarker.getPosition().latitude - markers.get(1).longitude;
        double newLongitude = pointMarker.getPosition().longitude - markers.get(1).latitude;

        // 移动位置时，检查每个点与起点的距离是否超过最大距离
        for (int i = 1; i < markers.size(); i++) {
            markers.get(i).longitude = markers.get(i).longitude + newLatitude;
            markers.get(i).latitude = markers.get(i).latitude + newLongitude;
            markers.get(i).position = new LatLngPoint(markers.get(i).longitude,
                    markers.get(i).latitude);
            vertexes.set(i, markers.get(i).position);
            // The limit is measured from markerList's element 0, which never moves. So far only
            // copies have changed, so a refusal here leaves both input lists untouched.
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

        // The contents are replaced in place, so any holder of these list objects sees the moved
        // route.
        markerList.clear();
        markerList.addAll(markers);
        vertexList.clear();
        vertexList.addAll(vertexes);
        // Only elements from index 2 get their markers re-added.
        for (int i = 2; i < markerList.size(); i++) {
            addMarker(markerList.get(i), true);
        }

        List<LatLngPoint> homeLinks = new ArrayList<>();
        homeLinks.add(vertexList.get(0));
        homeLinks.add(vertexList.get(2));
        drawPolyline(markerList.get(2), homeLinks, true, false);

        List<LatLngPoint> centerLinks = new ArrayList<LatLngPoint>();
        centerLinks.add(vertexList.get(0));
        centerLinks.add(vertexList.get(markerList.size() - 1));
        drawPolyline(markerList.get(markerList.size() - 1), centerLinks, false, false);

        // Headings run from element 0 to element 2, then from each element to the next, skipping
        // element 1. For example, five elements give 0 to 2, 2 to 3, 3 to 4.
        for (int i = 2; i < markerList.size(); i++) {
            TrackPoint leftMarker = markerList.get(i);
            if (i == 2) {
                updateHeading(markerList.get(0), leftMarker);
            } else {
                updateHeading(markerList.get(i - 1), leftMarker);
            }
        }
        linkMarkers(markerList.get(0), markerList.get(markerList.size() - 1));

        drawLocationCircle(vertexList.get(1));
    }

    /**
     * Moves the one point whose extraData equals obj to the dragged marker's position. A position
     * farther than MAX_DISTANCE from element 0 is refused. A refusal returns at once, skipping the
     * link and polyline refresh below.
     */
    void moveVertex(List<TrackPoint> markerList, List<LatLngPoint> vertexList, Marker pointMarker,
            Object obj) {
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
                // Inner points update both neighbouring headings, and the last point links back to
                // element 0. Index 0 gets no heading update, even in a one-element list.
                if (i != 0 && i < markerList.size() - 1) {
                    updateHeading(markerList.get(i - 1), markerList.get(i));
                    updateHeading(markerList.get(i), markerList.get(i + 1));
                } else if (i != 0 && i == markerList.size() - 1) {
                    updateHeading(markerList.get(i - 1), markerList.get(i));
                    updateHeading(markerList.get(i), markerList.get(0));
                }
            }
        }
        // Also runs when no element matched obj; markerList must not be empty here.
        linkMarkers(markerList.get(0), markerList.get(markerList.size() - 1));
        updatePolyline();
    }

    /**
     * Mode 1 with more than two points drags the whole route; every other case moves only the
     * dragged vertex.
     */
    protected void onPlanesDragged(List<TrackPoint> markerList, List<LatLngPoint> vertexList,
            Object obj) {
        Marker pointMarker = (Marker) obj;
        if (mode == 1 && markerList.size() > 2) {
            dragPlanes(markerList, vertexList, pointMarker);
        } else {
            moveVertex(markerList, vertexList, pointMarker, obj);
        }
    }

    /**
     * Locks each existing route marker against dragging, skipping null entries and points with no
     * map marker.
     */
    @Override
    public void onReset() {
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) == null) {
                continue;
            }
            if (markers.get(i).extraData != null) {
                ((com.baidu.mapapi.map.Marker) markers.get(i).extraData).setDraggable(false);
            }
        }
    }

    @Override
    public boolean onMessage(int msgWhat, Object msgObj) {
        switch (msgWhat) {
        // Refreshes the start marker from the device location only when tracking and lock are both
        // off and the map is visible. segmentIndex is taken from flyingSegment only while the marker
        // is still hidden.
        case 1114114:
            if (device != null) {
                if (!device.track.trackEnabled && !device.track.locked) {
                    if (!isMapShown) {
                        return false;
                    }
                    startMarker.position = planeManager.getCurrentLocation();
                    startMarker.pointType = 0;
                    if (!startMarker.visible) {
                        startMarker.segmentIndex = planeManager.device.track.flyingSegment;
                    }
                    refreshMarker(startMarker);
                }
            }
            break;
        }
        return false;
    }

    @Override
    public void onStop() {
        // Unregistering runs even if the constructor returned before registering, as long as
        // planeManager is set.
        super.onStop();
        if (planeManager != null) {
            planeManager.unregisterListener(this);
        }
    }
}
