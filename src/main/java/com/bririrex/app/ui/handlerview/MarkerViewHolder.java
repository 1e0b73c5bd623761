/*
 * Holds the inflated views and the type of one map marker icon, so MarkerManager can restyle it,
 * rebuild its bitmap and pool it.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MarkerViewHolder {
    int markerType;
    View root;
    View videoIcon;
    View background;
    TextView countText;
    View countLayout;
    ImageView image;
    final OnRoadNearbyHandlerView owner;

    MarkerViewHolder(OnRoadNearbyHandlerView owner) {
        this.owner = owner;
    }
}
