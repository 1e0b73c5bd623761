/*
 * Detects camera moves started by the user and, when such a move ends at a new target, re-sends
 * the current tracking mode through setModeOnly. onMapStatusChangeStart decides whether the move
 * counts as a user move. onMapStatusChangeFinish then compares the final target with the last
 * recorded target.
 */
package com.bririrex.app.sdk.bz.map.google;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.map.MapTrackMode;
import com.bririrex.app.sdk.config.ProductCatalog;

class BaiduStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final BaiduMapAdapter adapter;
    /**
     * Starts at (0, 0), so the first counted move that ends anywhere else is accepted.
     */
    LatLng lastTarget;
    boolean userMoving;

    BaiduStatusListener(BaiduMapAdapter owner) {
        adapter = owner;
        lastTarget = new LatLng(0, 0);
        userMoving = false;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Exact double comparison: a move ending at the very same target is ignored.
        if (userMoving && (status.target.latitude != lastTarget.latitude
                || status.target.longitude != lastTarget.longitude)) {
            lastTarget = status.target;

            // Maps locationMode back to a MapTrackMode, with anything other than NORMAL or
            // FOLLOWING becoming COMPASS. userMoving is set only when locationMode is not NORMAL
            // at the start, so the NORMAL branch runs only if the mode changed during the move.
            if (adapter.locationMode == MyLocationConfiguration.LocationMode.NORMAL) {
                adapter.setModeOnly(MapTrackMode.NORMAL);
            } else if (adapter.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
                adapter.setModeOnly(MapTrackMode.FOLLOWING);
            } else {
                adapter.setModeOnly(MapTrackMode.COMPASS);
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        // For a connected device whose ssid has a Custom_NE prefix, no camera move counts as a
        // user pan.
        Device connected = SdkManager.getInstance().dataManager.getConnectedDevice();
        if (connected != null && ProductCatalog.matchesCustomNePrefix(connected.ssid)) {
            userMoving = false;
            return;
        }

        // Moves in NORMAL mode, or ones that begin while setMode, updateLocation or showPlane has
        // its flag raised, are not treated as user moves.
        userMoving = adapter.locationMode != MyLocationConfiguration.LocationMode.NORMAL &&
                !adapter.modeSwitching && !adapter.updatingLocation;
    }
}
