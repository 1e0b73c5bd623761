/*
 * Adapts the Google Maps API to the SDK's MapAdapter contract. initMap finds the
 * SupportMapFragment whose id is that of the container's first child, takes its GoogleMap and
 * turns off zoom controls and rotate and tilt gestures. It then installs a MyLocationSource and
 * registers four forwarders that relay taps, long presses, marker taps and drags to listeners held
 * by the base class. Later calls draw options objects as overlays, move the camera, convert
 * between screen and geographic points, and push GPS fixes through the location source. Most
 * methods use googleMap directly, so initMap must have succeeded before them.
 */
package com.bririrex.app.sdk.bz.map.google;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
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

public class GoogleMapAdapter extends MapAdapter {
    private static String TAG = "GoogleMapAdapter";

    /**
     * Feeds positions to the map's my-location layer; created in initMap, and created again by
     * updateLocation if it is still null.
     */
    private MyLocationSource locationSource;
    private UiSettings uiSettings;
    private ActionBarActivity activity;
    private ViewGroup container;
    /** View of the SupportMapFragment found in initMap. */
    private View fragmentView;

    // 是否是第一次运行
    private boolean firstRun = true;
    private GoogleMap googleMap;
    private MapView mapView;

    private boolean updatingLocation = false;

    /**
     * The context is cast to ActionBarActivity, so any other Context type fails here with a
     * ClassCastException.
     */
    public GoogleMapAdapter(Context context, View container) {
        super(context, container);
        mapType = MapProvider.Google;
        this.activity = (ActionBarActivity) context;
    }

    /**
     * Does nothing if checkInited throws. Each forwarder keeps this adapter and reads the listener
     * field when an event arrives, so listeners assigned after registration still receive events.
     */
    private void registerMapListeners() {
        try {
            checkInited();
        } catch (MapNotInitedException e) {
            return;
        }

        googleMap.setOnMapClickListener(new MapClickForwarder(this));
        googleMap.setOnMarkerClickListener(new MarkerClickForwarder(this));
        googleMap.setOnMarkerDragListener(new MarkerDragForwarder(this));
        googleMap.setOnMapLongClickListener(new MapLongClickForwarder(this));
    }

    @Override
    public double distance(LatLngPoint p1, LatLngPoint p2) {
        if (p1 == null || p2 == null)
            return 0;
        float[] result = new float[1];
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, result);
        return result[0];
    }

    @Override
    public LatLngPoint fromScreenPoint(Point screenPoint) {
        // Uses the map's current projection, so the result depends on where the camera is at the
        // moment of the call.
        return screenPoint == null ? null : new LatLngPoint(googleMap.getProjection().fromScreenLocation(screenPoint));
    }

    @Override
    public LatLngPoint convertCoordinate(LatLngPoint latlngPoint) {
        // Shifts the point with MapUtils.wgs84ToGcj02; updateLocation uses it on every GPS fix
        // before showing it.
        return null == latlngPoint ? null : MapUtils.wgs84ToGcj02(latlngPoint.latitude, latlngPoint.longitude);
    }

    @Override
    public Object addOverlay(Object overlay) {
        Object overlayedObj = null;
        if (overlay != null) {
            if (googleMap == null) {
                return null;
            }
            if (overlay instanceof CircleOptions) {
                overlayedObj = googleMap.addCircle((CircleOptions) overlay);
            } else if (overlay instanceof MarkerOptions) {
                overlayedObj = googleMap.addMarker((MarkerOptions) overlay);
            } else if (overlay instanceof GroundOverlayOptions) {
                overlayedObj = googleMap.addGroundOverlay((GroundOverlayOptions) overlay);
            } else if (overlay instanceof PolygonOptions) {
                overlayedObj = googleMap.addPolygon((PolygonOptions) overlay);
            } else if (overlay instanceof PolylineOptions) {
                overlayedObj = googleMap.addPolyline((PolylineOptions) overlay);
            } else if (overlay instanceof TileOverlayOptions) {
                overlayedObj = googleMap.addTileOverlay((TileOverlayOptions) overlay);
            } else {
                Logger.error(TAG, "addOverlay faild");
            }
        }
        return overlayedObj;
    }

    @Override
    public void checkInited() throws MapNotInitedException {
        // Both conditions are needed: initMap sets initialized even when the fragment lookup
        // threw, and in that case only the null googleMap reveals that no map exists.
        if (!initialized || googleMap == null) {
            Logger.error(TAG, "googlemap is not been inited!");
            throw new MapNotInitedException("BaiduMap is not been inited!");
        }
    }

    @Override
    protected void initMap(Context context, View container) {
        if (container == null) {
            Logger.error(TAG, "initMap invalid para");
            return;
        }
        this.activity = (ActionBarActivity) context;
        try {
            if (googleMap == null) {
                this.container = (ViewGroup) container;
                // The fragment is found through this child's id, so the layout must put the map
                // fragment first in the container.
                int resId = this.container.getChildAt(0).getId();
                // Obtain the SupportMapFragment and get the GoogleMap object.
                SupportMapFragment f = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(resId);
                googleMap = f.getMap();
                this.fragmentView = f.getView();
                this.uiSettings = googleMap.getUiSettings();
                this.uiSettings.setZoomControlsEnabled(false);
                this.uiSettings.setRotateGesturesEnabled(false);
                this.uiSettings.setTiltGesturesEnabled(false);
                // The custom source is installed before the my-location layer is enabled, so the
                // layer shows only positions sent by pushLocation and not those of the platform
                // provider. The built-in button is then hidden.
                this.locationSource = new MyLocationSource();
                googleMap.setLocationSource(locationSource);
                googleMap.setMyLocationEnabled(true);
                this.uiSettings.setMyLocationButtonEnabled(false);


                // The fragment is retained across activity recreation, which is requested only on
                // the first setup.
                if (firstRun) {
                    firstRun = false;
                    f.setRetainInstance(true);
                }
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
        // Assigned again outside the null check, so the container is kept even when the map
        // already existed.
        this.container = (ViewGroup) container;
        initialized = true;
        registerMapListeners();
    }

    @Override
    public void updateLocation(GpsSentence gpsSentence) {
        if (gpsSentence != null && gpsSentence.valid) {
            try {
                updatingLocation = true;
                LatLngPoint stdLatLng = MapUtils.toLatLngFromRecord(gpsSentence);
                LatLngPoint latLng = convertCoordinate(stdLatLng);
                if (stdLatLng != null) {
                    Location location = new Location("setMyLocationData");
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                    location.setAccuracy(30);
                    location.setBearing(gpsSentence.course);

                    // Recreates and registers the source if initMap did not, so that pushLocation
                    // always has a target.
                    if (locationSource == null) {
                        locationSource = new MyLocationSource();
                        googleMap.setLocationSource(this.locationSource);
                    }
                    googleMap.setMyLocationEnabled(true);
                    locationSource.pushLocation(location);
                }
            } catch (Exception e) {
            } finally {
                updatingLocation = false;
            }
        } else {
            googleMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public void setMode(MapTrackMode mode) {
        super.setMode(mode);
        if (mode == MapTrackMode.FOLLOWING) {
            uiSettings.setAllGesturesEnabled(false);
        } else if (mode == MapTrackMode.NORMAL) {
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
        } else if (mode == MapTrackMode.COMPASS) {
            uiSettings.setAllGesturesEnabled(false);
        }

        if (SdkManager.getInstance().planeManager != null && SdkManager.getInstance().planeManager.device != null) {
            moveCamera(SdkManager.getInstance().planeManager.getCurrentLocation(), -1);
        }
    }

    @Override
    public void moveCamera(LatLngPoint latLng, float zoomSize) {
        if (latLng != null) {
            if (zoomSize <= -1f) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng.toGoogleLatLng()));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng.toGoogleLatLng(), (float) (zoomSize - 1.5)));
            }
        }
    }

    @Override
    public void showPlane(TrackPoint tp, int zoomSize) {
        if (tp != null) {
            try {
                updatingLocation = true;
                googleMap.setMyLocationEnabled(false);
                moveCamera(tp.position, zoomSize);
            } catch (Exception e) {
            } finally {
                updatingLocation = false;
            }
        }
    }

    @Override
    public void setOverlays(List<Object> overlays) {
        if (googleMap == null || overlays == null)
            return;
        googleMap.clear();
        if (overlays != null && !overlays.isEmpty()) {
            for (Object o : overlays) {
                addOverlay(o);
            }
        }
    }

    @Override
    public void setGesturesEnabled(boolean enable) {
        if (null != uiSettings) {
            uiSettings.setAllGesturesEnabled(enable);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
        }

    }

    @Override
    public Point toScreenPoint(LatLngPoint latLngPoint) {
        // Uses the current projection, like fromScreenPoint, and returns null for a null point.
        return null == latLngPoint ? null : googleMap.getProjection().toScreenLocation(latLngPoint.toGoogleLatLng());
    }

    @Override
    public void clearOverlays() {
        if (googleMap != null)
            googleMap.clear();
    }

    @Override
    public void removeOverlay(Object overlay) {
        if (overlay != null) {
            if (googleMap == null) {
                return;
            }
            if (overlay instanceof Circle) {
                ((Circle) overlay).remove();
            } else if (overlay instanceof Marker) {
                ((Marker) overlay).remove();
            } else if (overlay instanceof GroundOverlay) {
                ((GroundOverlay) overlay).remove();
            } else if (overlay instanceof Polygon) {
                ((Polygon) overlay).remove();
            } else if (overlay instanceof Polyline) {
                ((Polyline) overlay).remove();
            } else if (overlay instanceof TileOverlay) {
                ((TileOverlay) overlay).remove();
            }
        }
    }

    @Override
    public void resume() {
        if (mapView != null) {
            mapView.onResume();
            locationSource.resume();
        }
    }

    @Override
    public void pause() {
        if (mapView != null) {
            mapView.onPause();
            locationSource.pause();
        }
    }

    @Override
    public void destroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public Object getMap() throws MapNotInitedException {
        checkInited();
        return googleMap;
    }
}
