/*
 * Runs on the UI thread with a resolved location: it stores it on the activity, refreshes the
 * location views and starts the fetch thread's intent for a result, with the address, city code
 * and coordinates as extras.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.location.model.VLocationInfo;

class ReportLocationRunnable implements Runnable
{
    final VLocationInfo result;

    final ReportLocationFetchThread fetchThread;

    ReportLocationRunnable(ReportLocationFetchThread fetchThread, VLocationInfo result)
    {
        this.fetchThread = fetchThread;
        this.result = result;
    }

    @Override
    public void run()
    {
        // A null lookup does nothing, so the old locationInfo stays and no screen opens.
        if (result != null)
        {
            fetchThread.activity.locationInfo = result;
            fetchThread.activity.updateLocationViews(fetchThread.activity.locationInfo);

            fetchThread.intent.putExtra("dataAddrs", result.getTemplateAddress());
            fetchThread.intent.putExtra("trafficAddr", result.localName);
            fetchThread.intent.putExtra("dataCityCode", result.cityCode);
            fetchThread.intent.putExtra("dataLat", result.latitude);
            fetchThread.intent.putExtra("dataLnt", result.longitude);
            fetchThread.activity.startActivityForResult(fetchThread.intent, 1);
        }
    }
}
