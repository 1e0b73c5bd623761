package com.bririrex.app.ui.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Google 离线地图: 显示地图(浏览过的区域由地图缓存), 定位按钮移到当前位置
 */
public class GoogleMapOfflineActivity extends AbsActionbarActivity {

    GoogleMap googleMap;
    /** 当前位置, 定位失败时保持上一次的位置 */
    LatLng currentLatLng = new LatLng(0, 0);

    private SupportMapFragment mapFragment;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_map_offline_activity);
        getSupportActionBar().setTitle(R.string.google_map_offline_title);
        mapFragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.google_map_container, mapFragment).commit();
        View locateButton = findViewById(R.id.google_map_locate_btn);
        locateButton.setOnClickListener(new OfflineMapLocateListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (googleMap == null) {
            googleMap = mapFragment.getMap();
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                if (loadLocation()) {
                    moveMapTo(this, currentLatLng, 15.0F);
                }
            }
        }
    }

    /** 取系统最后一次的位置; 成功返回 true */
    boolean loadLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Logger.error("GoogleMapOfflineActivity", "no location permission: " + e.getMessage());
        }
        if (best == null) {
            return false;
        }
        currentLatLng = new LatLng(best.getLatitude(), best.getLongitude());
        return true;
    }

    /** 把地图移到 latLng; zoom 小于 0 时保持当前缩放级别 */
    static void moveMapTo(GoogleMapOfflineActivity activity, LatLng latLng, float zoom) {
        if (activity.googleMap == null || latLng == null) {
            return;
        }
        if (zoom < 0) {
            activity.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        } else {
            activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }
}
