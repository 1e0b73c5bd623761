package com.bririrex.app.ui.plane;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.bz.map.google.GoogleMapAdapter;
import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.map.MapModeListener;
import com.bririrex.app.sdk.map.MapTrackMode;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 飞行路径地图控制
 * <p>
 * Keeps the flight path the user draws on the map and draws it through the map adapter, so the
 * Baidu and Google subclasses only bind their map's own listeners.
 * <ul>
 * <li>markers / points are parallel lists: element 0 is the home point (the plane's start
 * position, pointType 0). In path mode 0 (waypoints) the rest are waypoints (pointType 1); in path
 * mode 1 (circle) element 1 is the circle centre (pointType -1) and the next
 * {@link #CIRCLE_POINT_COUNT} are the points on the circle.</li>
 * <li>TrackPoint keeps latitude in its longitude field and longitude in its latitude field, as
 * the subclasses' drag code does; position holds the real LatLngPoint.</li>
 * <li>extraData of a TrackPoint is the map marker drawn for it, tag the heading arrow drawn on
 * the leg that ends at it, meta its {@link WaypointSettings}.</li>
 * </ul>
 * The first path flag is the insert mode (busy: a marker click picks the point after which map
 * clicks insert), the second the delete mode (fixed: a marker click removes the point).
 */
public abstract class PlaneMapController implements MapModeListener {
    private static final String TAG = "PlaneMapController";

    /** Points on a circle path, so a full circle path holds home + centre + 16 points. */
    public static final int CIRCLE_POINT_COUNT = 16;
    public static final int DEFAULT_RADIUS = 20;
    public static final int MIN_RADIUS = 10;
    public static final int MAX_RADIUS = 100;
    public static final int DEFAULT_HEIGHT = 30;
    public static final int MIN_HEIGHT = 5;
    public static final int MAX_HEIGHT = 120;
    public static final int DEFAULT_SPEED = 5;
    public static final int MIN_SPEED = 1;
    public static final int MAX_SPEED = 10;
    private static final double EARTH_RADIUS = 6378137.0;
    private static final int CIRCLE_SEGMENTS = 64;
    private static final int[] LINE_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA};
    private static final int RETURN_COLOR = 0xFF9E9E9E;
    private static final int HIGHLIGHT_COLOR = 0xFFE53935;

    /**
     * Told when the user centres the map on a point (a marker click).
     */
    public interface Listener {
        void centerAt(LatLngPoint point, float zoom);
    }

    /**
     * Flight settings of one path point, kept in TrackPoint.meta.
     */
    public static class WaypointSettings {
        public int height = DEFAULT_HEIGHT;
        public int speed = DEFAULT_SPEED;
    }

    public Context context;
    public FrameMapView mapView;
    public MapAdapter controller;
    public PlaneService planeManager;
    public PlaneDevice device;
    public Listener listener;

    public List<TrackPoint> markers = new ArrayList<TrackPoint>();
    public List<LatLngPoint> points = new ArrayList<LatLngPoint>();
    /** The plane's start position, element 0 of markers once a path is drawn. */
    public TrackPoint startMarker = new TrackPoint();
    /** The plane's live position while it flies a path. */
    public TrackPoint tempMarker = new TrackPoint();
    /** The path uploaded by setCustomPath. */
    public List<TrackPoint> customPath = new ArrayList<TrackPoint>();

    /** Path type: -1 none, 0 waypoints, 1 circle. */
    public int mode = -1;
    public boolean busy;
    public boolean fixed;
    public boolean deviceTracking;
    public boolean flying;
    public boolean isMapShown;
    public boolean pathLoaded;
    public int pendingIndex = -1;
    public int selectedIndex = -1;
    public MapTrackMode trackMode = MapTrackMode.NORMAL;

    public Bitmap markerBitmap;
    public Bitmap markerBitmapSelected;
    Bitmap homeBitmap;
    Bitmap centerBitmap;
    Bitmap planeBitmap;
    Bitmap arrowBitmap;

    public PopupPanel settingsDialog;
    public PopupPanel zoomDialog;
    TextView heightValueText;
    SeekBar heightSeekBar;
    TextView speedValueText;
    SeekBar speedSeekBar;
    TextView radiusValueText;
    SeekBar radiusSeekBar;
    /** The point the zoom dialog edits (the circle centre). */
    TrackPoint zoomPoint;

    private final boolean googleMap;
    private Object routeLine;
    private Object returnLine;
    private Object circleLine;

    public PlaneMapController(Context context, FrameMapView mapView) {
        this.context = context;
        this.mapView = mapView;
        controller = mapView.getMapAdapter();
        googleMap = controller instanceof GoogleMapAdapter;
        planeManager = SdkManager.getInstance().planeManager;
        if (planeManager != null) {
            device = planeManager.device;
        }
        startMarker.pointType = 0;
        tempMarker.pointType = -2;

        markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_map_add_marker);
        markerBitmapSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_map_click_marker);
        planeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_map_track_marker);
        homeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_map_home_marker);
        centerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_map_center_marker);
        arrowBitmap = createArrowBitmap();

        initDialogs();
        controller.addListener(this);
    }

    private void initDialogs() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View settingsView = View.inflate(context, R.layout.plane_map_point_settings, null);
        heightValueText = (TextView) settingsView.findViewById(R.id.plane_point_height_value);
        heightSeekBar = (SeekBar) settingsView.findViewById(R.id.plane_point_height_seek);
        speedValueText = (TextView) settingsView.findViewById(R.id.plane_point_speed_value);
        speedSeekBar = (SeekBar) settingsView.findViewById(R.id.plane_point_speed_seek);
        heightSeekBar.setMax(MAX_HEIGHT - MIN_HEIGHT);
        speedSeekBar.setMax(MAX_SPEED - MIN_SPEED);
        PointSettingSeekListener pointListener = new PointSettingSeekListener(this);
        heightSeekBar.setOnSeekBarChangeListener(pointListener);
        speedSeekBar.setOnSeekBarChangeListener(pointListener);
        settingsDialog = new PopupPanel(activity, settingsView);
        settingsDialog.setFocusable(true);
        settingsDialog.setDimBackground(true);

        View zoomView = View.inflate(context, R.layout.plane_map_circle_settings, null);
        radiusValueText = (TextView) zoomView.findViewById(R.id.radius_value);
        radiusSeekBar = (SeekBar) zoomView.findViewById(R.id.plane_circle_radius_seek);
        radiusSeekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        radiusSeekBar.setOnSeekBarChangeListener(new CircleRadiusSeekListener(this));
        zoomDialog = new PopupPanel(activity, zoomView);
        zoomDialog.setFocusable(true);
        zoomDialog.setDimBackground(true);
    }

    /**
     * Locks the drawn markers so they can no longer be dragged; each map's Marker type differs.
     */
    public abstract void onReset();

    // ------------------------------------------------------------------ track mode

    @Override
    public void onModeChanged(MapTrackMode newMode) {
        applyTrackMode(newMode);
    }

    /**
     * Keeps the map's track mode; the subclasses then show the plane and, when following, move
     * the map to it.
     */
    public void applyTrackMode(MapTrackMode trackMode) {
        this.trackMode = trackMode;
        if (planeManager != null) {
            device = planeManager.device;
        }
    }

    // ------------------------------------------------------------------ caller API

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the path type (-1 none, 0 waypoints, 1 circle); a new type drops the old path.
     */
    public void setPathType(int pathType) {
        if (pathType != mode) {
            clearPath();
        }
        mode = pathType;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
        if (!flying) {
            deviceTracking = false;
            removeMarker(tempMarker);
        }
    }

    public boolean isFirstPathFlag() {
        return busy;
    }

    /**
     * Insert mode; it and the delete mode exclude each other.
     */
    public void setFirstPathFlag(boolean flag) {
        if (busy && !flag) {
            clearPending();
        }
        busy = flag;
        if (flag) {
            fixed = false;
        }
    }

    public boolean isSecondPathFlag() {
        return fixed;
    }

    /**
     * Delete mode; it and the insert mode exclude each other.
     */
    public void setSecondPathFlag(boolean flag) {
        fixed = flag;
        if (flag) {
            setFirstPathFlag(false);
        }
    }

    /**
     * The points the user drew, without the home point.
     */
    public List<TrackPoint> getDrawnPoints() {
        List<TrackPoint> drawn = new ArrayList<TrackPoint>();
        for (int i = 1; i < markers.size(); i++) {
            drawn.add(markers.get(i));
        }
        return drawn;
    }

    /**
     * Keeps the path that is sent to the plane and locks the map for editing while the plane flies
     * it.
     */
    public void setCustomPath(List<TrackPoint> path) {
        customPath.clear();
        if (path != null) {
            customPath.addAll(path);
        }
        pathLoaded = true;
        deviceTracking = true;
        setFirstPathFlag(false);
        fixed = false;
        dismissDialogs();
        onReset();
    }

    /**
     * The map adapter, which turns the sent path's map points back into plane GPS points.
     */
    public MapAdapter getPathInfo() {
        return controller;
    }

    /**
     * Removes the drawn path: every point but home, the lines and the arrows.
     */
    public void clearPath() {
        for (int i = 0; i < markers.size(); i++) {
            TrackPoint point = markers.get(i);
            removeOverlay(point.tag);
            point.tag = null;
            if (i > 0) {
                removeOverlay(point.extraData);
                point.extraData = null;
                point.visible = false;
            }
        }
        markers.clear();
        points.clear();
        customPath.clear();
        removeOverlay(routeLine);
        removeOverlay(returnLine);
        removeOverlay(circleLine);
        routeLine = null;
        returnLine = null;
        circleLine = null;
        pendingIndex = -1;
        selectedIndex = -1;
        busy = false;
        fixed = false;
        deviceTracking = false;
        zoomPoint = null;
        dismissDialogs();
    }

    /**
     * Takes the home and plane markers off the map.
     */
    public void clearMarkers() {
        removeMarker(startMarker);
        removeMarker(tempMarker);
        for (TrackPoint point : markers) {
            if (point.pointType == 0) {
                point.extraData = null;
                point.visible = false;
            }
        }
    }

    public void onStop() {
        dismissDialogs();
        controller.removeListener(this);
    }

    public void destroy() {
        onStop();
        clearPath();
        clearMarkers();
        listener = null;
    }

    // ------------------------------------------------------------------ editing

    /**
     * Appends a point (waypoint mode) or lays out the circle around it (circle mode).
     */
    public void addPoint(LatLngPoint point) {
        if (mode < 0 || !ensureHome() || !checkDistance(point)) {
            return;
        }
        if (mode == 1) {
            if (markers.size() <= 1) {
                createCircle(point, DEFAULT_RADIUS);
            }
            return;
        }
        TrackPoint waypoint = newPoint(point, 1);
        markers.add(waypoint);
        points.add(point);
        addMarker(waypoint, true);
        TrackPoint previous = markers.get(markers.size() - 2);
        drawPolyline(waypoint, points, true, false);
        updateHeading(previous, waypoint);
        linkMarkers(markers.get(0), waypoint);
        updateHeading(waypoint, markers.get(0));
    }

    /**
     * Inserts a waypoint after index (appends for -1) and makes it the pending point, so further
     * clicks continue from it.
     */
    public void insertPoint(List<TrackPoint> markerList, List<LatLngPoint> vertexList,
            LatLngPoint point, int index) {
        if (mode != 0 || !ensureHome() || !checkDistance(point)) {
            return;
        }
        int at = (index < 0 || index >= markerList.size()) ? markerList.size() : index + 1;
        TrackPoint waypoint = newPoint(point, 1);
        markerList.add(at, waypoint);
        vertexList.add(at, point);
        addMarker(waypoint, true);
        clearPending();
        pendingIndex = at;
        refreshMarkerIcon(waypoint, markerBitmapSelected);
        redrawPath();
    }

    /**
     * Removes a waypoint; in circle mode the whole circle goes.
     */
    public void removePoint(List<TrackPoint> markerList, List<LatLngPoint> vertexList, int index) {
        if (index <= 0 || index >= markerList.size()) {
            return;
        }
        if (mode == 1) {
            for (int i = markerList.size() - 1; i > 0; i--) {
                TrackPoint point = markerList.remove(i);
                vertexList.remove(i);
                removeMarker(point);
            }
            removeOverlay(markerList.get(0).tag);
            markerList.get(0).tag = null;
        } else {
            TrackPoint point = markerList.remove(index);
            vertexList.remove(index);
            removeMarker(point);
        }
        if (pendingIndex >= markerList.size()) {
            pendingIndex = -1;
        }
        selectedIndex = -1;
        redrawPath();
    }

    /**
     * Shows the point's height and speed in the settings dialog.
     */
    public void updateSliders(TrackPoint point) {
        if (heightSeekBar == null) {
            return;
        }
        WaypointSettings settings = settingsOf(point);
        heightSeekBar.setProgress(settings.height - MIN_HEIGHT);
        speedSeekBar.setProgress(settings.speed - MIN_SPEED);
        showPointSettings(settings);
    }

    void showPointSettings(WaypointSettings settings) {
        heightValueText.setText(String.valueOf(settings.height));
        speedValueText.setText(String.valueOf(settings.speed));
    }

    /**
     * Called by the settings dialog's sliders for the point at selectedIndex.
     */
    void onPointSettingChanged(int height, int speed) {
        if (selectedIndex < 0 || selectedIndex >= markers.size()) {
            return;
        }
        WaypointSettings settings = settingsOf(markers.get(selectedIndex));
        settings.height = height;
        settings.speed = speed;
        showPointSettings(settings);
    }

    /**
     * Binds the circle dialog to the centre point: its slider shows the circle's radius.
     */
    public void bindSettings(TrackPoint center) {
        zoomPoint = center;
        if (radiusSeekBar == null) {
            return;
        }
        int radius = currentRadius();
        radiusSeekBar.setProgress(radius - MIN_RADIUS);
        radiusValueText.setText(String.valueOf(radius));
    }

    /**
     * Called by the circle dialog's slider: lays the circle points out again at the new radius,
     * unless that takes them beyond the allowed distance from home.
     */
    void onRadiusChanged(int radius) {
        radiusValueText.setText(String.valueOf(radius));
        if (zoomPoint == null || mode != 1 || markers.size() < 2 || zoomPoint.position == null) {
            return;
        }
        if (controller.distance(markers.get(0).position, zoomPoint.position) + radius
                > PlaneConstants.MAX_DISTANCE) {
            showDistanceError();
            radiusSeekBar.setProgress(currentRadius() - MIN_RADIUS);
            return;
        }
        for (int i = 0; i < CIRCLE_POINT_COUNT && i + 2 < markers.size(); i++) {
            TrackPoint point = markers.get(i + 2);
            LatLngPoint position = offset(zoomPoint.position, radius, i * 360.0 / CIRCLE_POINT_COUNT);
            setPosition(point, position);
            points.set(i + 2, position);
            addMarker(point, true);
        }
        redrawPath();
    }

    // ------------------------------------------------------------------ drawing

    /**
     * Draws or moves the point's marker; a new marker is draggable only when asked.
     */
    public void addMarker(TrackPoint point, boolean draggable) {
        if (point == null || point.position == null) {
            return;
        }
        if (point.extraData == null) {
            Object options;
            Bitmap icon = iconOf(point);
            if (googleMap) {
                options = new com.google.android.gms.maps.model.MarkerOptions()
                        .position(point.position.toGoogleLatLng())
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon))
                        .anchor(0.5F, 0.5F);
            } else {
                options = new com.baidu.mapapi.map.MarkerOptions()
                        .position(point.position.toBaiduLatLng())
                        .icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(icon))
                        .anchor(0.5F, 0.5F);
            }
            point.extraData = controller.addOverlay(options);
        } else if (googleMap) {
            ((com.google.android.gms.maps.model.Marker) point.extraData).setPosition(point.position.toGoogleLatLng());
        } else {
            ((com.baidu.mapapi.map.Marker) point.extraData).setPosition(point.position.toBaiduLatLng());
        }
        setDraggable(point, draggable && !deviceTracking);
        point.visible = point.extraData != null;
    }

    /**
     * Shows a home or plane marker at its position. A moved home point also moves the start of
     * the drawn path.
     */
    public void refreshMarker(TrackPoint point) {
        if (point == null || point.position == null) {
            return;
        }
        addMarker(point, false);
        if (point == startMarker && !markers.isEmpty() && markers.get(0).pointType == 0) {
            startMarker.tag = markers.get(0).tag;
            markers.set(0, startMarker);
            points.set(0, startMarker.position);
            if (markers.size() > 1) {
                updatePolyline();
            }
        }
    }

    public void refreshMarkerIcon(TrackPoint point, Bitmap icon) {
        if (point == null || point.extraData == null || icon == null) {
            return;
        }
        if (googleMap) {
            ((com.google.android.gms.maps.model.Marker) point.extraData)
                    .setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
        } else {
            ((com.baidu.mapapi.map.Marker) point.extraData)
                    .setIcon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    /**
     * Draws a line through the points in the anchor point's colour and width: the route line when
     * route is set, otherwise the return line. highlight draws it in the warning colour.
     */
    public void drawPolyline(TrackPoint anchor, List<LatLngPoint> line, boolean route, boolean highlight) {
        int color = highlight ? HIGHLIGHT_COLOR
                : route ? LINE_COLORS[Math.abs(anchor.colorIndex) % LINE_COLORS.length] : RETURN_COLOR;
        int width = Math.max(2, anchor.lineWidth / 2);
        Object drawn = addLine(line, color, width);
        if (route) {
            removeOverlay(routeLine);
            routeLine = drawn;
        } else {
            removeOverlay(returnLine);
            returnLine = drawn;
        }
    }

    /**
     * Draws the direction arrow of the leg from one point to the next at the leg's middle, and
     * keeps the leg's length in the next point's distance.
     */
    public void updateHeading(TrackPoint from, TrackPoint to) {
        if (from == null || to == null || from.position == null || to.position == null) {
            return;
        }
        removeOverlay(to.tag);
        to.tag = null;
        to.distance = controller.distance(from.position, to.position);
        if (to.distance < 1.0) {
            return;
        }
        float bearing = (float) bearing(from.position, to.position);
        LatLngPoint middle = new LatLngPoint((from.position.latitude + to.position.latitude) / 2,
                (from.position.longitude + to.position.longitude) / 2);
        Matrix matrix = new Matrix();
        matrix.postRotate(bearing);
        Bitmap arrow = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(),
                arrowBitmap.getHeight(), matrix, true);
        Object options;
        if (googleMap) {
            options = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(middle.toGoogleLatLng())
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(arrow))
                    .anchor(0.5F, 0.5F);
        } else {
            options = new com.baidu.mapapi.map.MarkerOptions()
                    .position(middle.toBaiduLatLng())
                    .icon(com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(arrow))
                    .anchor(0.5F, 0.5F);
        }
        to.tag = controller.addOverlay(options);
    }

    /**
     * Draws the return leg from the last point back to the first (home).
     */
    public void linkMarkers(TrackPoint first, TrackPoint last) {
        if (first == null || last == null || first == last || first.position == null
                || last.position == null) {
            removeOverlay(returnLine);
            returnLine = null;
            return;
        }
        List<LatLngPoint> link = new ArrayList<LatLngPoint>();
        link.add(last.position);
        link.add(first.position);
        drawPolyline(last, link, false, false);
    }

    /**
     * Draws the circle path around the centre, through the first circle point.
     */
    public void drawLocationCircle(LatLngPoint center) {
        removeOverlay(circleLine);
        circleLine = null;
        if (center == null) {
            return;
        }
        int radius = currentRadius();
        List<LatLngPoint> circle = new ArrayList<LatLngPoint>();
        for (int i = 0; i <= CIRCLE_SEGMENTS; i++) {
            circle.add(offset(center, radius, i * 360.0 / CIRCLE_SEGMENTS));
        }
        TrackPoint anchor = markers.size() > 2 ? markers.get(2) : startMarker;
        circleLine = addLine(circle, LINE_COLORS[Math.abs(anchor.colorIndex) % LINE_COLORS.length],
                Math.max(2, anchor.lineWidth / 2));
    }

    /**
     * Draws the lines of the whole path again from the point lists.
     */
    public void updatePolyline() {
        if (markers.size() <= 1) {
            removeOverlay(routeLine);
            removeOverlay(returnLine);
            removeOverlay(circleLine);
            routeLine = null;
            returnLine = null;
            circleLine = null;
            return;
        }
        TrackPoint last = markers.get(markers.size() - 1);
        if (mode == 1) {
            if (markers.size() > 2) {
                List<LatLngPoint> homeLinks = new ArrayList<LatLngPoint>();
                homeLinks.add(points.get(0));
                homeLinks.add(points.get(2));
                drawPolyline(markers.get(2), homeLinks, true, false);
            }
            drawLocationCircle(points.get(1));
        } else {
            drawPolyline(markers.get(1), points, true, false);
        }
        linkMarkers(markers.get(0), last);
    }

    /**
     * Draws lines and arrows of the whole path again.
     */
    void redrawPath() {
        updatePolyline();
        if (markers.size() <= 1) {
            if (!markers.isEmpty()) {
                removeOverlay(markers.get(0).tag);
                markers.get(0).tag = null;
            }
            return;
        }
        int first = mode == 1 ? 2 : 1;
        for (int i = first; i < markers.size(); i++) {
            updateHeading(i == first ? markers.get(0) : markers.get(i - 1), markers.get(i));
        }
        if (markers.size() > first) {
            updateHeading(markers.get(markers.size() - 1), markers.get(0));
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Puts the home point at the head of the lists, from the plane's position when it has none.
     */
    private boolean ensureHome() {
        if (!markers.isEmpty()) {
            return true;
        }
        if (startMarker.position == null && planeManager != null) {
            startMarker.position = planeManager.getCurrentLocation();
        }
        if (startMarker.position == null) {
            ToastUtil.showLong(R.string.plane_player_get_plane_gps_fail);
            return false;
        }
        setPosition(startMarker, startMarker.position);
        refreshMarker(startMarker);
        markers.add(startMarker);
        points.add(startMarker.position);
        return true;
    }

    private boolean checkDistance(LatLngPoint point) {
        if (controller.distance(markers.get(0).position, point) > PlaneConstants.MAX_DISTANCE) {
            showDistanceError();
            return false;
        }
        return true;
    }

    private void showDistanceError() {
        ToastUtil.showShort(MessageFormat.format(
                context.getResources().getString(R.string.plane_player_radius_max),
                Integer.valueOf(PlaneConstants.MAX_DISTANCE)));
    }

    private void createCircle(LatLngPoint center, int radius) {
        if (controller.distance(markers.get(0).position, center) + radius > PlaneConstants.MAX_DISTANCE) {
            showDistanceError();
            return;
        }
        TrackPoint centerPoint = newPoint(center, -1);
        markers.add(centerPoint);
        points.add(center);
        addMarker(centerPoint, true);
        for (int i = 0; i < CIRCLE_POINT_COUNT; i++) {
            LatLngPoint position = offset(center, radius, i * 360.0 / CIRCLE_POINT_COUNT);
            TrackPoint point = newPoint(position, 1);
            markers.add(point);
            points.add(position);
            addMarker(point, true);
        }
        redrawPath();
    }

    private TrackPoint newPoint(LatLngPoint position, int pointType) {
        TrackPoint point = new TrackPoint();
        point.pointType = pointType;
        setPosition(point, position);
        point.meta = new WaypointSettings();
        return point;
    }

    /**
     * Same field use as the subclasses' drag code: latitude goes to the longitude field.
     */
    private static void setPosition(TrackPoint point, LatLngPoint position) {
        point.position = position;
        point.longitude = position.latitude;
        point.latitude = position.longitude;
    }

    private static WaypointSettings settingsOf(TrackPoint point) {
        if (!(point.meta instanceof WaypointSettings)) {
            point.meta = new WaypointSettings();
        }
        return (WaypointSettings) point.meta;
    }

    private int currentRadius() {
        if (mode == 1 && markers.size() > 2 && points.get(1) != null) {
            return (int) Math.round(controller.distance(points.get(1), points.get(2)));
        }
        return DEFAULT_RADIUS;
    }

    private Bitmap iconOf(TrackPoint point) {
        switch (point.pointType) {
        case 0:
            return homeBitmap;
        case -1:
            return centerBitmap;
        case -2:
            return planeBitmap;
        default:
            return markerBitmap;
        }
    }

    private void clearPending() {
        if (pendingIndex != -1 && pendingIndex < markers.size()) {
            refreshMarkerIcon(markers.get(pendingIndex), markerBitmap);
        }
        pendingIndex = -1;
    }

    private void setDraggable(TrackPoint point, boolean draggable) {
        if (point.extraData instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) point.extraData).setDraggable(draggable);
        } else if (point.extraData instanceof com.baidu.mapapi.map.Marker) {
            ((com.baidu.mapapi.map.Marker) point.extraData).setDraggable(draggable);
        }
    }

    private void removeMarker(TrackPoint point) {
        removeOverlay(point.extraData);
        removeOverlay(point.tag);
        point.extraData = null;
        point.tag = null;
        point.visible = false;
    }

    private void removeOverlay(Object overlay) {
        if (overlay == null) {
            return;
        }
        if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.Polyline) {
            ((com.google.android.gms.maps.model.Polyline) overlay).remove();
        } else {
            controller.removeOverlay(overlay);
        }
    }

    private Object addLine(List<LatLngPoint> line, int color, int width) {
        if (line == null || line.size() < 2) {
            return null;
        }
        Object options;
        if (googleMap) {
            com.google.android.gms.maps.model.PolylineOptions google =
                    new com.google.android.gms.maps.model.PolylineOptions().color(color).width(width);
            for (LatLngPoint point : line) {
                google.add(point.toGoogleLatLng());
            }
            options = google;
        } else {
            List<com.baidu.mapapi.model.LatLng> baidu = new ArrayList<com.baidu.mapapi.model.LatLng>();
            for (LatLngPoint point : line) {
                baidu.add(point.toBaiduLatLng());
            }
            options = new com.baidu.mapapi.map.PolylineOptions().points(baidu).color(color).width(width);
        }
        try {
            return controller.addOverlay(options);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    private void dismissDialogs() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        if (zoomDialog != null && zoomDialog.isShowing()) {
            zoomDialog.dismiss();
        }
    }

    /** Bearing in degrees clockwise from north. */
    private static double bearing(LatLngPoint from, LatLngPoint to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /** The point the given metres away from center in the given bearing. */
    static LatLngPoint offset(LatLngPoint center, double metres, double bearing) {
        double angle = Math.toRadians(bearing);
        double dLat = metres * Math.cos(angle) / EARTH_RADIUS;
        double dLng = metres * Math.sin(angle) / (EARTH_RADIUS * Math.cos(Math.toRadians(center.latitude)));
        return new LatLngPoint(center.latitude + Math.toDegrees(dLat), center.longitude + Math.toDegrees(dLng));
    }

    /** A small arrow pointing up (north), rotated per leg by updateHeading. */
    private static Bitmap createArrowBitmap() {
        int size = 24;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(size / 2f, 2);
        path.lineTo(size - 4, size - 4);
        path.lineTo(size / 2f, size - 9);
        path.lineTo(4, size - 4);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(0xFF1E88E5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
