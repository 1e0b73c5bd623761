/*
 * Handles a tap on a route marker by finding each TrackPoint whose extraData equals the tapped
 * Baidu marker. What happens next depends on the controller's flags. In busy mode the highlight
 * moves to that point and it becomes pendingIndex. Otherwise the point is removed, its settings
 * dialog opens, or the zoom dialog opens, depending on fixed, pointType and mode.
 */
package com.bririrex.app.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.bririrex.app.sdk.map.LatLngPoint;

class BaiduMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final BaiduPlaneMapController owner;

    BaiduMarkerClickListener(BaiduPlaneMapController ctrller) { owner = ctrller; }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < owner.markers.size(); i++) {
            if (!owner.markers.get(i).extraData.equals(marker)) {
                continue;
            }
            if (owner.busy) {
                // The old pending marker's icon is reset only when an index is recorded and still
                // lies inside the list.
                if (owner.pendingIndex != -1
                        && owner.markers.size() > owner.pendingIndex) {
                    owner.refreshMarkerIcon(owner.markers.get(owner.pendingIndex),
                            owner.markerBitmap);
                }
                owner.refreshMarkerIcon(owner.markers.get(i), owner.markerBitmapSelected);
                owner.pendingIndex = i;
            } else {
                // 点击点
                if (owner.fixed
                        && owner.markers.get(i).pointType != 0) {
                    // With the route fixed, a tapped point is removed unless its pointType is 0.
                    owner.removePoint(owner.markers, owner.points, i);
                } else if (!owner.fixed && !owner.busy && !owner.deviceTracking
                        && owner.markers.get(i).pointType != -1) {
                    owner.controller.moveCamera(new LatLngPoint(marker.getPosition()), -1.0F);
                    owner.selectedIndex = i;
                    owner.updateSliders(owner.markers.get(i));
                    owner.settingsDialog.showAt(6690);
                } else if (!owner.deviceTracking
                        && owner.markers.get(i).pointType == -1
                        && owner.mode == 1
                        && owner.markers.size() == 18) {
                    owner.controller.moveCamera(new LatLngPoint(marker.getPosition()), -1.0F);
                    owner.bindSettings(owner.markers.get(i));
                    owner.zoomDialog.showAt(6690);
                }
            }
        }
        // Returns true whether or not a matching point was found.
        return true;
    }
}
