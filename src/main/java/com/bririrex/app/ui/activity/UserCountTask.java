/*
 * Fetches fresh user info. Only when that returns a user does it replace the activity's user and
 * ask the resfrag API for that user's share count. The main thread then stores the count and
 * refreshes the profile. It shows the number with the arrow, or a fixed text with the arrow hidden
 * when the count is 0.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.net.exception.SdkException;

/**
 * Refreshes the user and their share count; any SDK or connection error yields a count of 0.
 */
class UserCountTask extends AsyncTask<Object, Void, Integer> {
    final UserInfoActivity activity;

    UserCountTask(UserInfoActivity activity) { this.activity = activity; }

    @Override
    protected Integer doInBackground(Object... params) {
        Integer countInt = 0;
        try {
            User temp = SdkManager.getInstance().userManager.fetchUserInfo(activity.user);
            if(temp != null){
                // The activity's user field is reassigned on the background thread, before
                // refreshProfile runs on the main thread.
                activity.user = temp;
                countInt = SdkManager.getInstance().userManager.paiyouqManager.resfragApi.getShareCount(activity.user.id);
            }
        } catch (SdkException e) {
        } catch (HttpRequest2.HttpRequestException e) {
            // no server: the count stays 0
        }
        return countInt;
    }

    @Override
    protected void onPostExecute(Integer result) { showCount(result); }

    protected void showCount(Integer countInt) {
        activity.shareCount = countInt;
        activity.refreshProfile();
        // A real count of 0, a null user and a caught exception all land here as 0.
        if (countInt == 0) {
            activity.bottomTextView.setText(2131100597);
            activity.arrowView.setVisibility(View.INVISIBLE);
        } else {
            activity.bottomTextView.setText(String.valueOf(countInt));
            activity.arrowView.setVisibility(View.VISIBLE);
        }
    }
}
