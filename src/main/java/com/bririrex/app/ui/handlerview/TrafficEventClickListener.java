/*
 * Each click starts a fresh TrafficEventLoadTask through SystemUtils.executeTask, to open the
 * story of the event shown in roadView's traffic card.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;

class TrafficEventClickListener implements View.OnClickListener {
    final OnRoadNearbyHandlerView roadView;

    TrafficEventClickListener(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    @Override
    public void onClick(View view) {
        SystemUtils.executeTask(new TrafficEventLoadTask(this));
    }
}
