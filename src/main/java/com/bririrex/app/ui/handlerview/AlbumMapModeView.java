/*
 * Album map view that rebuilds its markers when the user finishes a zoom. Each rebuild flags the
 * current MapModeState, swaps in a new one and starts a MergeMarkerThread. The markers and
 * overlays lists start empty.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Overlay;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;

import java.util.ArrayList;
import java.util.List;

public class AlbumMapModeView extends AbsHandlerView implements BaiduMap.OnMapStatusChangeListener {
    BaiduMap baiduMap;
    private Context appContext;
    View mapModeView;
    TextView markerCountView;
    MapModeState markerLoader;
    List<VMarker> markers;
    List<Overlay> overlays;
    private int zoomLevel;

    public AlbumMapModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // zoomLevel starts at 0, so the first finished zoom at any other level triggers a load.
        this.zoomLevel = 0;
        this.markerLoader = new MapModeState(this);
        this.markers = new ArrayList();
        this.overlays = new ArrayList();
        this.appContext = context;
    }

    private void reloadMarkers() {
        // flag the old state, then start a fresh load with a new one
        this.markerLoader.visible = true;
        this.markerLoader = new MapModeState(this);
        (new MergeMarkerThread(this, "update_map_marker_thread")).start();
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // The float zoom is compared with the stored int; after a change the zoom is truncated
        // before it is stored, so a finish at 15.7 stores 15.
        if (this.zoomLevel != status.zoom) {
            this.reloadMarkers();
            this.zoomLevel = (int) status.zoom;
        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }
}
