/*
 * Rebuilds the grouped marker overlays of the album map on a separate thread. It merges
 * mapView.markers and draws one overlay per group. It then swaps the new overlays in for
 * mapView.overlays, unless the state captured at construction has been flagged visible.
 */
package com.bririrex.app.ui.handlerview;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker.MergeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MergeMarkerThread extends Thread {
    final AlbumMapModeView mapView;
    MapModeState state;

    MergeMarkerThread(AlbumMapModeView view, String name) {
        super(name);
        this.mapView = view;
        // markerLoader is captured at construction, so replacing it in the view later does not
        // change the state this run checks.
        this.state = view.markerLoader;
    }

    private List<Overlay> buildMarkers(MapModeState curTaskState) {
        List<Overlay> newOverlays = new ArrayList();
        for (Map.Entry<VMarker, MergeInfo> entry : VMarker.mergeMarkers(mapView.markers).entrySet()) {
            // Stops early on cancel (AlbumMapModeView sets visible on a superseded state);
            // overlays already added stay on the map.
            if(curTaskState.visible) {
                break;
            }
            // A single count view is reused: its text is set before fromView snapshots
            // mapModeView, so each icon shows its own group's count.
            mapView.markerCountView.setText(entry.getValue().num + "");
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromView(mapView.mapModeView);
            MarkerOptions optm = new MarkerOptions()
                    .position(entry.getKey().lg).icon(bd);
            newOverlays.add(mapView.baiduMap.addOverlay(optm));
        }
        return newOverlays;
    }

    @Override
    public void run() {
        List<Overlay> newOverlays = buildMarkers(state);
        if (!state.visible) {
            // The old overlays are removed only after all the new ones have been added.
            for (Overlay overlay : mapView.overlays) {
                overlay.remove();
            }
            mapView.overlays = newOverlays;
        }
    }
}
