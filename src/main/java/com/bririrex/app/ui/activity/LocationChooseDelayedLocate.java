/*
 * When run, starts a background reverse geocode of the marker position, but only if
 * activity.fromReportEdit is set; otherwise it does nothing.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.SystemUtils;

class LocationChooseDelayedLocate implements Runnable {
    final LocationChooseActivity activity;

    LocationChooseDelayedLocate(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fromReportEdit) {
            SystemUtils.executeTask(new LocationChooseQueryTask(this));
        }
    }
}
