/*
 * Redraws the detail map's markers when a map status change finishes at a zoom different from
 * activity.lastZoom, then stores that zoom; panning at the same zoom redraws nothing.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements OnMapStatusChangeListener {
    final OnroadDetailActivity activity;

    MapStatusListener(OnroadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        //当进行了更改级别操作时
        if(activity.lastZoom != arg0.zoom){
            activity.drawMarkers();
            activity.lastZoom = arg0.zoom;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }
}
