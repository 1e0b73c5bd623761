/*
 * Adapts a Baidu MapView to MapAdapter. initMap runs from the base constructor: it takes the
 * view's BaiduMap, hides the scale and zoom controls, turns off rotate and overlook gestures,
 * enables the location layer in FOLLOWING mode and registers seven Baidu listener wrappers that
 * forward to the public listener fields. updateLocation converts GPS fixes to Baidu coordinates
 * for the location layer. setMode maps MapTrackMode to gesture settings and a locationMode, then
 * recenters on the plane. While these programmatic moves run, modeSwitching or updatingLocation is
 * raised so BaiduStatusListener does not count a move started then as a user move.
 */
package com.bririrex.app.sdk.bz.map.google;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.bz.map.exception.MapNotInitedException;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.map.MapProvider;
import com.bririrex.app.sdk.map.MapTrackMode;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;

import java.util.List;

/**
 * 百度地图适配器
 */

public class BaiduMapAdapter extends MapAdapter {
    private static String TAG = "BaiduMapAdapter";

    private MapView mapView;
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;

    /**
     * Nothing in this class assigns it, so destroy finds it null.
     */
    private MKOfflineMap offlineMap = null;
    private UiSettings uiSettings;
    private MyLocationData locationData;

    /**
     * Read by BaiduStatusListener. It starts as FOLLOWING, matching the configuration applied in
     * initMap; this initializer runs after the super constructor, which is harmless because
     * initMap does not write the field.
     */
    MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
    /**
     * Both flags are read by BaiduStatusListener.onMapStatusChangeStart to exclude moves started
     * by this adapter.
     */
    boolean modeSwitching = false;
    boolean updatingLocation = false;

    /**
     * 构造
     * @param context
     * @param view
     */
    public BaiduMapAdapter(Context context, View view) {
        // super(...) has already run initMap, including listener registration, before mapType is
        // set here.
        super(context, view);
        this.mapType = MapProvider.Baidu;
    }

    /**
     * Reached only from initMap after baiduMap is set and initialized is true, so the guard passes
     * there. Each call replaces any listeners registered before.
     */
    private void initListeners() {
        try {
            checkInited();
        } catch (MapNotInitedException e) {
            return;
        }

        baiduMap.setOnMapDoubleClickListener(new BaiduDoubleClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new BaiduStatusListener(this));
        baiduMap.setOnMapClickListener(new BaiduMapClickListener(this));

        baiduMap.setOnMarkerClickListener(new BaiduMarkerClickListener(this));
        baiduMap.setOnMarkerDragListener(new BaiduMarkerDragListener(this));
        baiduMap.setOnMyLocationClickListener(new BaiduLocationClickListener(this));
        baiduMap.setOnMapLongClickListener(new BaiduLongClickListener(this));
    }

    /**
     * 计算两点之间的距离
     * @param start
     * @param end
     * @return
     */
    @Override
    public double distance(LatLngPoint start, LatLngPoint end) {
        // A missing point gives 0 rather than an exception; otherwise DistanceUtil measures
        // between the two points converted to Baidu LatLng.
        if (start == null || end == null) {
            return 0;
        }
        return DistanceUtil.getDistance(start.toBaiduLatLng(), end.toBaiduLatLng());
    }

    /**
     * 将屏幕点转成经纬度点
     * @param point
     * @return
     */
    @Override
    public LatLngPoint fromScreenPoint(Point point) {
        if (point == null) {
            return null;
        }
        // Assumes initMap succeeded, since baiduMap is not checked here. The result depends on the
        // current camera, so the same screen point maps elsewhere after a move.
        Projection projection = baiduMap.getProjection();
        LatLng latLng = projection.fromScreenLocation(point);
        return new LatLngPoint(latLng);
    }

    /**
     * 坐标系转换--将gps坐标转换为百度坐标
     * @param pos
     * @return
     */
    @Override
    public LatLngPoint convertCoordinate(LatLngPoint pos) {
        // Always treats the input as GPS (wgs84) and returns Baidu coordinates, the same pair as
        // CoordinateTransform.convert2 with from 0 and to 1. pos must not be null.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(pos.toBaiduLatLng());
        return new LatLngPoint(converter.convert());
    }

    /**
     * 添加覆盖物到地图
     * @param overlay
     * @return
     */
    @Override
    public Object addOverlay(Object overlay) {
        // Returns null for a null input or anything other than OverlayOptions (logged). Otherwise
        // it returns the Baidu Overlay, which is the handle removeOverlay accepts.
        Overlay ret = null;
        if (overlay == null) {
            return ret;
        }

        if (overlay instanceof OverlayOptions) {
            ret = baiduMap.addOverlay((OverlayOptions) overlay);
        } else {
            Logger.error(TAG, "addOverlay faild");
        }
        return ret;
    }

    @Override
    public void checkInited() throws MapNotInitedException {
        // Stricter than the base check: baiduMap must also exist.
        if (!initialized || baiduMap == null) {
            Logger.error(TAG, "BaiduMap is not been inited!");
            throw new MapNotInitedException("BaiduMap is not been inited!");
        }
    }

    /**
     * 初始化地图
     * @param context
     * @param view
     */
    @Override
    protected void initMap(Context context, View view) {
        // Any other view leaves initialized false, so checkInited and getMap throw and no
        // listeners are registered.
        if (view != null && view instanceof com.baidu.mapapi.map.MapView) {
            mapView = (com.baidu.mapapi.map.MapView) view;
            baiduMap = mapView.getMap();
            uiSettings = baiduMap.getUiSettings();
            // Set before initListeners, because initListeners goes through checkInited and would
            // otherwise register nothing.
            initialized = true;

            mapView.showScaleControl(false);
            mapView.showZoomControls(false);
            // setMode and setGesturesEnabled turn these two off again after each
            // setAllGesturesEnabled call, because that call would re-enable them.
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setOverlookingGesturesEnabled(false);

            baiduMap.setMyLocationEnabled(true);
            // zoomTo is absolute: it sets the zoom level to 14.
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14f));
            // Uses FOLLOWING, matching the initial locationMode field. markerIcon is never
            // assigned, so it is null here.
            baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, markerIcon));

            // Runs last so the listeners attach to a map that is already configured.
            initListeners();
        } else {
            Logger.error(TAG, "initMap invalid para");
        }
    }

    /**
     * 更新位置
     * @param gps 定位信息
     */
    @Override
    public void updateLocation(GpsSentence gps) {
        // A missing or invalid fix hides the location layer instead of leaving an old position on
        // screen; the next valid fix turns it back on.
        if (gps == null || !gps.valid) {
            baiduMap.setMyLocationEnabled(false);
            return;
        }

        try {
            // Raised for the whole update so a camera move caused by the location layer is not
            // taken as a user pan.
            updatingLocation = true;

            LatLngPoint source = MapUtils.toLatLngFromRecord(gps);
            // The layer is fed the converted Baidu coordinates, not the raw GPS values.
            LatLngPoint dest = convertCoordinate(source);

            if (source != null) {
                if (!baiduMap.isMyLocationEnabled()) {
                    baiduMap.setMyLocationEnabled(true);
                }

                // Accuracy is fixed at 30, and the heading comes from the fix's course.
                locationData = new MyLocationData.Builder()
                        .accuracy(30)
                        .direction(gps.course)
                        .latitude(dest.latitude)
                        .longitude(dest.longitude)
                        .build();
                baiduMap.setMyLocationData(locationData);


            }
        } catch (Exception e) {

        } finally {
            // Cleared on every path, including early return and a swallowed exception, so user
            // moves are recognised again afterwards.
            updatingLocation = false;
        }

    }

    /**
     * 设置追踪模式
     * @param mode
     */
    @Override
    public void setMode(MapTrackMode mode) {
        // Listeners are notified before the gestures and locationMode change, and modeSwitching is
        // raised only after that notification.
        super.setMode(mode);

        modeSwitching = true;
        // FOLLOWING and COMPASS turn off all gestures. NORMAL turns them back on except rotate and
        // overlook. Any other MapTrackMode leaves the gestures and locationMode as they were.
        if (mode == MapTrackMode.FOLLOWING) {
            uiSettings.setAllGesturesEnabled(false);
            locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        } else if (mode == MapTrackMode.NORMAL) {
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setOverlookingGesturesEnabled(false);
            locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        } else if (mode == MapTrackMode.COMPASS) {
            uiSettings.setAllGesturesEnabled(false);
            locationMode = MyLocationConfiguration.LocationMode.COMPASS;
        }

        // The camera recenters only when a plane manager and device exist; modeSwitching is
        // cleared on both paths.
        if (SdkManager.getInstance().planeManager == null || SdkManager.getInstance().planeManager.device == null) {
            modeSwitching = false;
            return;
        }

        // A zoom of -1 keeps the current zoom level. If getCurrentLocation returns null,
        // moveCamera does nothing.
        moveCamera(SdkManager.getInstance().planeManager.getCurrentLocation(), -1);
        modeSwitching = false;
    }

    /**
     * 仅更新追踪模式并通知监听器，不调整手势与地图位置
     * @param mode
     */
    void setModeOnly(MapTrackMode mode) {
        // BaiduStatusListener calls this after a user pan. Going through setMode instead would
        // change gestures again and move the camera back to the plane.
        super.setMode(mode);
    }

    /**
     * 移动地图位置
     * @param target
     * @param zoom
     */
    @Override
    public void moveCamera(LatLngPoint target, float zoom) {
        if (target == null) {
            return;
        }

        MapStatusUpdate update = null;
        // Any value at or below -1 means keep the current zoom. For example, -1 from setMode
        // centers only, while 16 centers and zooms to 16. Values such as 0 or -0.5 are treated as
        // zoom levels.
        if (zoom <= -1) {
            update = MapStatusUpdateFactory.newLatLng(target.toBaiduLatLng());
        } else {
            update = MapStatusUpdateFactory.newLatLngZoom(target.toBaiduLatLng(), zoom);
        }

        if (update != null) {
            baiduMap.setMapStatus(update);
        }
    }

    /**
     * 显示飞行器位置
     * @param trackPoint 飞行器位置
     * @param target 缩放级别
     */
    @Override
    public void showPlane(TrackPoint trackPoint, int target) {
        // The flag keeps this camera move from counting as a user pan in BaiduStatusListener.
        try {
            updatingLocation = true;

            // Without a track point the location layer is hidden; a point whose position is null
            // makes moveCamera return without moving.
            if (trackPoint == null) {
                baiduMap.setMyLocationEnabled(false);
                return;
            }

            moveCamera(trackPoint.position, target);
        } catch (Exception e) {

        } finally {
            updatingLocation = false;
        }
    }

    /**
     * 更新覆盖物
     * @param overlays
     */
    @Override
    public void setOverlays(List<Object> overlays) {
        // Clears first, so a null or empty list still wipes the map.
        baiduMap.clear();
        if (overlays == null || overlays.isEmpty()) {
            return;
        }

        // Entries that are not OverlayOptions are skipped silently. The returned Overlay handles
        // are not kept, so these overlays can later be removed only by clearOverlays or another
        // setOverlays.
        for (Object obj : overlays) {
            if (obj instanceof OverlayOptions) {
                baiduMap.addOverlay((OverlayOptions) obj);
            }
        }
    }

    @Override
    public void setGesturesEnabled(boolean enable) {
        // Does nothing if initMap failed. Rotate and overlook stay off whatever the argument.
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(enable);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setOverlookingGesturesEnabled(false);
        }
    }

    /**
     * 经纬度点 转 屏幕点
     * @param pos
     * @return
     */
    @Override
    public Point toScreenPoint(LatLngPoint pos) {
        if (pos == null) {
            return null;
        }
        // The inverse of fromScreenPoint, using the current projection, so the result changes as
        // the camera moves.
        Projection projection = baiduMap.getProjection();
        final Point point = projection.toScreenLocation(pos.toBaiduLatLng());
        return point;
    }

    /**
     * 清除所有覆盖物
     */
    @Override
    public void clearOverlays() {
        baiduMap.clear();
    }

    /**
     * 移除覆盖物
     * @param overlay
     */
    @Override
    public void removeOverlay(Object overlay) {
        // Only Overlay handles, such as those returned by addOverlay, are removed; any other
        // object is ignored.
        if (overlay != null && overlay instanceof Overlay) {
            Overlay target = (Overlay) overlay;
            target.remove();
        }
    }

    /**
     * 【生命周期】resume
     */
    @Override
    public void resume() {
        // Forwards to the MapView; any exception, including one from a null mapView after a failed
        // initMap, is swallowed.
        try {
            mapView.onResume();
        } catch (Exception e) {

        }
    }

    /**
     * 【生命周期】pause
     */
    @Override
    public void pause() {
        try {
            // Same forwarding and exception handling as resume.
            mapView.onPause();
        } catch (Exception e) {

        }
    }

    /**
     * 【生命周期】destroy
     */
    @Override
    public void destroy() {
        try {
            if (offlineMap != null) {
                offlineMap.destroy();
            }
            // The location layer is turned off before mapView.onDestroy, because baiduMap was
            // taken from that view in initMap.
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
        } catch (Exception e) {

        }
    }

    /**
     * 获取地图实例
     * @return
     * @throws MapNotInitedException
     */
    @Override
    public Object getMap() throws MapNotInitedException {
        // Returns the raw BaiduMap typed as Object, so callers must cast it.
        checkInited();
        return baiduMap;
    }
}
