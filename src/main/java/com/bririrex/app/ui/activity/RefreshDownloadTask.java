/*
 * Queries the device's resource info in the background when the device is connected. Then, on the
 * main thread, it stops the pull-to-refresh spinner and clears the refreshing flag.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.remote.Response;

class RefreshDownloadTask extends AsyncTask<Object, Object, Response> {

    final DownloadActivity activity;

    RefreshDownloadTask(DownloadActivity activity) {

        this.activity = activity;
    }

    protected Response fetchDeviceInfo(Object[] params) {

        // A null or disconnected device skips the query and yields null.
        return (this.activity.device == null || !this.activity.device.isConnected) ? null : this.activity.downloadManager.queryResInfo(this.activity.device);
    }

    protected void onFetchResult(Response result) {

        // The response is not read here; the spinner stops whatever came back, null included.
        this.activity.swipeRefresh.setRefreshing(false);
        this.activity.refreshing = false;
    }

    @Override
    protected Response doInBackground(Object[] params) {

        return fetchDeviceInfo(params);
    }

    @Override
    protected void onPostExecute(Response result) {

        onFetchResult(result);
    }
}
