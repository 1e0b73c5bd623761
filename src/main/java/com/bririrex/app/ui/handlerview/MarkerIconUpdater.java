/*
 * Rerenders a map marker's icon from a view whose tag holds that Baidu Marker, turning the view
 * into a bitmap descriptor.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.bririrex.app.sdk.utils.Logger;

class MarkerIconUpdater implements Runnable {
    final OnRoadNearbyHandlerView view;
    final View iconView;

    MarkerIconUpdater(OnRoadNearbyHandlerView view, View iconView) {
        this.view = view;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        // A missing or non-Marker tag, or a failure while rendering, is logged rather than thrown.
        try {
            Marker marker = (Marker) iconView.getTag();
            marker.setIcon(BitmapDescriptorFactory.fromView(iconView));
        } catch (Exception e) {
            Logger.error("OnRoadNearbyHandlerView", e);
        }
    }
}
