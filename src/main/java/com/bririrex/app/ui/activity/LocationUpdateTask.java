/*
 * Changes the user's location in the background and settles the result on the main thread.
 * doInBackground writes the new location straight into the activity's user object and then sends
 * the whole user to the user manager. onLocationUpdated keeps the change and stores the user
 * through userDao when the result is 0. Otherwise it puts back the old location and shows a short
 * toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class LocationUpdateTask extends AsyncTask<Object, Void, Integer> {
    final LocationDialogListener listener;
    final int which;
    final String oldLocation;

    LocationUpdateTask(LocationDialogListener listener, int which, String oldLocation) {
        this.listener = listener;
        this.which = which;
        this.oldLocation = oldLocation;
    }

    @Override
    protected Integer doInBackground(final Object... params) {
        // Choice 0 asks the map manager for a location, passing 5, and uses its city address.
        // Choice 1 clears the location. Any other choice leaves the location as it is but still
        // sends the update.
        if (which == 0) {
            VLocationInfo myLocation = SdkManager.getInstance().mapManager.getLocation(
                    5);
            if (null != myLocation && (!StringUtils.isEmpty(myLocation.getCityAddress()))) {
                listener.activity.user.location = myLocation.getCityAddress();
            } else {
                // A missing location or city address returns -1, which skips the server call and
                // makes onLocationUpdated restore the old value.
                return -1;
            }
        } else if (which == 1) {
            listener.activity.user.location = "";
        }
        return SdkManager.getInstance().userManager.updateUser(listener.activity.user);
    }

    @Override
    protected void onPostExecute(Integer out) { onLocationUpdated(out); }

    protected void onLocationUpdated(Integer out) {
        if (out == 0) {
            SdkManager.getInstance().userManager.userDao.update(listener.activity.user);
        } else {
            listener.activity.user.location = oldLocation;
            ToastUtil.showShort(2131099861);
        }
        // An empty location shows a fallback text instead of a blank label.
        listener.activity.locationView.setText(
                StringUtils.isEmpty(listener.activity.user.location)?
                        listener.activity.getString(2131099889):
                        listener.activity.user.location);
    }
}
