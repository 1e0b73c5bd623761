/*
 * Uploads the user's local cover path in the background through the user manager's paiyouqManager,
 * passing the activity's user and userListener; the task itself returns null and defines no
 * onPostExecute.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;

class CoverUploadTask extends AsyncTask {
   final UserInfoActivity activity;

   CoverUploadTask(UserInfoActivity activity) {
      this.activity = activity;
   }

   protected Void uploadCover(Object... params) {
      SdkManager.getInstance().userManager.paiyouqManager.uploadCover(this.activity.user.localCoverPath, this.activity.user, this.activity.userListener);
      return null;
   }

   protected Object doInBackground(Object[] params) {
      return this.uploadCover(params);
   }
}
