/*
 * Looks up candidate addresses for the report's location on a background thread, then shows the
 * location on the edit screen. queryAddress asks the report API with the street, or the district
 * when the street is empty. applyAddress keeps the first result as the local name if it splits
 * into two parts on "---", then refreshes the location views if the screen is still active.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;

import java.util.List;

class ReportAddressTask extends AsyncTask<Object, Integer, List<String>>
{
    final ReportLocationThread parentThread;

    ReportAddressTask(ReportLocationThread parentThread)
    {
        this.parentThread = parentThread;
    }

    protected List<String> queryAddress(Object... params)
    {
        try
        {
            Logger.debug("test", "dataAddrs = " + parentThread.activity.locationInfo
                    + ", street = " + parentThread.activity.locationInfo.street);
            // Unless all three conditions hold, or after an exception, the result is null, and
            // applyAddress still runs its refresh check.
            if (parentThread.activity.addressEnabled && parentThread.activity.locationInfo != null &&
                    parentThread.activity.locationInfo.hasAddress())
            {
                String address;
                if (!TextUtils.isEmpty(parentThread.activity.locationInfo.street))
                {
                    address = parentThread.activity.locationInfo.street;
                }
                else
                {
                    address = parentThread.activity.locationInfo.district;
                }
                return SdkManager.getInstance().userManager.paiyouqManager.reportApi.queryAddresses(address);
            }
        }
        catch (Exception e)
        {
            Logger.errorMessage("ReportEditActivity", e.toString());
        }
        return null;
    }

    protected void applyAddress(List<String> dataAddrs)
    {
        // For example, ["A---B"] sets localName to the whole string "A---B", while ["A"],
        // ["A---B---C"] or an empty list leave it unchanged.
        if (dataAddrs != null && dataAddrs.size() > 0)
        {
            String[] addrs = dataAddrs.get(0).split("---");
            if (addrs.length == 2)
            {
                parentThread.activity.locationInfo.localName = dataAddrs.get(0);
            }
        }

        // This runs after the network call, so isActive keeps the views of a closing screen from
        // being updated.
        if (parentThread.activity.isActive() && parentThread.activity.locationInfo != null &&
                parentThread.activity.locationInfo.hasAddress())
        {
            Logger.debug("ReportEditActivity", "locationInfo.trafficAddress = "
                    + parentThread.activity.locationInfo.localName);
            parentThread.activity.updateLocationViews(parentThread.activity.locationInfo);
        }
    }

    @Override
    protected List<String> doInBackground(Object[] params)
    {
        return queryAddress(params);
    }

    @Override
    protected void onPostExecute(List<String> result)
    {
        applyAddress(result);
    }
}
