/*
 * Loads address suggestions for the activity's current address in the background. It then replaces
 * the shared addressList on the UI thread and refreshes the adapter that reads from it.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.List;

class LocationChooseSuggestTask extends AsyncTask<Object, Void, List<String>> {
    final LocationChooseActivity activity;

    LocationChooseSuggestTask(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(Object... params) {
        return queryAddresses(params);
    }

    @Override
    protected void onPostExecute(List<String> addresses) {
        showAddresses(addresses);
    }

    protected List<String> queryAddresses(Object... params) {
        List<String> dataAddrs = null;
        try {
            // The first parse only feeds the debug log; the second parse is the one used for the
            // query.
            VLocationInfo info = new VLocationInfo(activity.address);
            Logger.debug("test", "dataAddrs = " + activity.address + ", street = " + info.street);

            info = new VLocationInfo(activity.address);
            // The query uses the street, or the district when the street is empty. Any exception
            // is logged and yields null, which triggers the fallback below.
            dataAddrs = SdkManager.getInstance().userMgr.paiyouqManager.reportApi.queryAddresses(
                    TextUtils.isEmpty(info.street) ? info.district : info.street);
        } catch (Exception e) {
            Logger.e("LocationChooseActivity", e.toString());
        }
        return dataAddrs;
    }

    protected void showAddresses(List<String> addresses) {
        // Only this UI-thread step changes addressList, so the adapter never reads the list while
        // the background step runs.
        activity.adapter.notifyDataSetInvalidated();

        if (addresses != null) {
            activity.addressList.clear();
            activity.addressList.addAll(addresses);
        } else {
            activity.addressList.clear();
            if (activity.address != null && !StringUtils.isEmpty(activity.address.replaceAll("/", ""))) {
                activity.addressList.add(new VLocationInfo(activity.address).getFullAddress());
            }
            ToastUtil.showShort(R.string.mine_device_cancel_sn_cannot_nbull);
        }

        activity.adapter.notifyDataSetChanged();
    }
}
