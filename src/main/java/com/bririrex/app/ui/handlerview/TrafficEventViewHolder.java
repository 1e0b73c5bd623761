/*
 * Holds the views of the traffic-event card, the VTraEventLocation it shows and the TrafficEvent
 * loaded for it. TrafficEventLoadTask reads location.id and stores each fetched event here as a
 * cache.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.ui.widget.VNetworkImageView;

class TrafficEventViewHolder {
    public TextView countView;
    public TextView detailView;
    TrafficEvent event;
    public ImageView iconView;
    VNetworkImageView image;
    VTraEventLocation location;
    public ImageView badgeView;
    public TextView summaryView;
    public TextView titleView;
    public View itemView;
    final OnRoadNearbyHandlerView roadView;

    TrafficEventViewHolder(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }
}
