/*
 * Caches the views of one trace row for TraceAdapter. It also holds the overlays currently drawn
 * on its map, which are cleared at each bind, and the list position it was last bound to, which
 * the click listeners use to find the trace.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;

class TraceViewHolder {
    public TextView speedView;
    public TextView timeView;
    public TextView mileageView;
    public TextView titleView;
    public TextView dateView;
    public View locationLayout;
    public TextView locationView;
    public ImageView thumbView;
    public MapView mapView;
    public ArrayList<Overlay> overlays = new ArrayList<Overlay>();
    public ImageView enshrineIcon;
    public int position;
}
