/*
 * Sends router Wi-Fi authentication settings off the UI thread. onPreExecute builds a progress
 * dialog set to 40 and attaches a listener that reports -1 on dismissal. doInBackground returns
 * the status from setRouterAuth, which is then passed to onBindResult.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

class RouterBindTask extends AsyncTask<Object, Void, Integer>
{
    final RouterCfgActivity activity;
    final WifiNetwork request;

    RouterBindTask(RouterCfgActivity activity, WifiNetwork request)
    {
        this.activity = activity;
        this.request = request;
    }

    protected Integer queryBind(Object... params)
    {
        return SdkManager.getInstance().dataManager
                .setRouterAuth(activity.routerInfo, this.request);
    }

    protected void onBindResult(Integer result)
    {
    }

    @Override
    protected Integer doInBackground(Object[] params)
    {
        return queryBind(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onBindResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        // The dialog is stored on the activity and not shown here, so whoever calls show decides
        // when it appears.
        activity.progressDialog = new LoadingDialog2(activity,
                activity.getString(2131099911));
        activity.progressDialog.setProgress(40);
        activity.progressDialog.setOnDismissListener(new RouterBindDismissListener(this));
    }
}
