/*
 * Per-card state kept in a card view's tag: the bound location and position, and the views that
 * are rebound for each location.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.ui.widget.VNetworkImageView;

class NearbyCardHolder {
    ResLocation location;
    int position;
    View videoIcon;
    VNetworkImageView image;
    final NearbyCardAdapter owner;

    NearbyCardHolder(NearbyCardAdapter adapter) {
        this.owner = adapter;
    }
}
