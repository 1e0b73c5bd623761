/*
 * Abstract base for a map-view wrapper. The constructor stores the context and view, calls the
 * subclass's initMap, and only then creates the mode-listener list. It holds the tracking mode,
 * which starts at NORMAL, and notifies registered MapModeListeners in registration order on each
 * setMode. It also exposes public per-event listener fields that provider-specific listener
 * classes read and forward to. Subclasses set initialized inside initMap, and checkInited throws
 * until they do. Coordinate conversion, projection, camera, overlay and lifecycle work is left to
 * subclasses.
 */
package com.bririrex.app.sdk.bz.map;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.bririrex.app.sdk.bz.map.exception.MapNotInitedException;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.map.MapCameraListener;
import com.bririrex.app.sdk.map.MapFilter;
import com.bririrex.app.sdk.map.MapListener;
import com.bririrex.app.sdk.map.MapModeListener;
import com.bririrex.app.sdk.map.MapMoveListener;
import com.bririrex.app.sdk.map.MapProvider;
import com.bririrex.app.sdk.map.MapReadyChecker;
import com.bririrex.app.sdk.map.MapTrackMode;
import com.bririrex.app.sdk.map.MarkerCallback;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图services的接口类
 *
 */

public abstract class MapAdapter implements MapLifecycle {
    protected Context context;
    protected View view;
    protected boolean initialized = false;
    protected MapTrackMode mode = MapTrackMode.NORMAL;
    /**
     * Assigned by the subclass constructor after super returns, so it is still null while initMap
     * runs.
     */
    public MapProvider mapType = null;

    /**
     * Each of these public listener fields may be null; the Baidu wrapper classes check for null
     * and drop the event in that case.
     */
    public MapListener clickListener;
    public MapMoveListener doubleClickListener;
    public MapFilter markerClickListener;
    public MarkerCallback markerDragListener;
    public MapCameraListener longClickListener;
    public MapReadyChecker locationClickListener;
    /**
     * Stays null until initListenerList runs, which happens after initMap.
     */
    protected List<MapModeListener> listeners;

    /**
     * 构造
     * @param context
     * @param view
     */
    public MapAdapter(Context context, View view) {
        this.context = context;
        this.view = view;

        // initMap runs before the list exists, so an initMap implementation must not call setMode
        // or notifyModeChanged, or it would hit a null list.
        initMap(context, view);
        initListenerList();
    }

    private void initListenerList() {
        listeners = new ArrayList<>();
    }

    /**
     * 检查是否初始化完毕
     * @throws MapNotInitedException
     */
    public void checkInited() throws MapNotInitedException {
        // Subclasses may add stricter conditions; BaiduMapAdapter also requires its BaiduMap.
        if (!initialized) {
            throw new MapNotInitedException("MapView is not been inited!");
        }
    }

    /**
     * 初始化地图
     * @param context
     * @param view
     */
    abstract protected void initMap(Context context, View view);

    /**
     * 更新定位信息
     * @param gps
     */
    abstract public void updateLocation(GpsSentence gps);

    /**
     * 设置双击事件监听
     * @param listener
     */
    public void setDoubleClickListener(MapMoveListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * 设置追踪模式
     * @param mode
     */
    public void setMode(MapTrackMode mode) {
        // The field is updated before listeners are called; BaiduMapAdapter's override calls this
        // first, then adjusts gestures and the camera.
        this.mode = mode;
        notifyModeChanged(mode);
    }

    /**
     * 添加模式变化监听器
     * @param listener
     */
    public void addListener(MapModeListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }

    abstract public double distance(LatLngPoint start, LatLngPoint end);

    /**
     * 将屏幕点转化为经纬度
     *
     */
    abstract public LatLngPoint fromScreenPoint(Point point);

    /**
     * 移动地图
     * @param target
     * @param zoom
     */
    abstract public void moveCamera(LatLngPoint target, float zoom);
    /**
     * 显示飞行器位置
     * @param point 飞行器位置
     * @param i 缩放级别
     */
    abstract public void showPlane(TrackPoint point, int i);

    abstract public LatLngPoint convertCoordinate(LatLngPoint pos);

    /**
     * 将覆盖物添加到地图上
     * @param overlay 覆盖物
     * @return 已添加到地图的覆盖物
     */
    abstract public Object addOverlay(Object overlay);
    /**
     * 设置覆盖物
     * @param overlays 覆盖物集合
     */
    abstract public void setOverlays(List<Object> overlays);
    /**
     * 设置是否开启地图手势--移动与缩放
     * @param enable
     */
    abstract public void setGesturesEnabled(boolean enable);

    /**
     * 经纬度点转成屏幕点
     * @param pos
     * @return
     */
    abstract public Point toScreenPoint(LatLngPoint pos);

    /**
     * 清除所有地图覆盖物
     */

    abstract public void clearOverlays();

    /**
     * 移除地图覆盖物
     * @param addedOverlay
     */
    abstract public void removeOverlay(Object addedOverlay);

    /**
     * 通知模式变化
     * @param mode
     */
    public void notifyModeChanged(MapTrackMode mode) {
        // Adding or removing a listener from inside onModeChanged would make this ArrayList
        // iteration throw ConcurrentModificationException.
        for (MapModeListener listener : listeners) {
            listener.onModeChanged(mode);
        }
    }

    /**
     * 移除变化监听器
     * @param listener
     */
    public void removeListener(MapModeListener listener) {
        // Removes only the first occurrence of a listener that was added more than once.
        listeners.remove(listener);
    }
}
