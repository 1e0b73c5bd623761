/*
 * Resolves the media item's coordinates to a location while holding the activity's lock, then
 * posts the result to the UI thread, where ReportLocationRunnable uses it.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;

import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.NamedRunnable;

class ReportLocationFetchThread extends NamedRunnable
{
    final ReportEditActivity activity;
    final Intent intent;

    ReportLocationFetchThread(ReportEditActivity activity, String name, Intent intent)
    {
        super(name);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void doWork()
    {
        // This is the same lock that ReportLocationThread takes, so the two lookups do not
        // overlap.
        synchronized (activity)
        {
            VLocationInfo result = GpsUtils.locate(activity.mediaItem.latitude, activity.mediaItem.longitude);
            activity.runOnUiThread(new ReportLocationRunnable(this, result));
        }
    }
}
