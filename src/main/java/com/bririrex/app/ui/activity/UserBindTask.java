/*
 * Runs requestUpdateSessionAndLogin for the given user in the background, then handles the code on
 * the UI thread. Zero continues into the activity's fetchUuidInfo; 65541 and every other code hide
 * the progress view and show one of two long toasts.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.connect.ToastUtil;

class UserBindTask extends AsyncTask {
   final UuidFetchActivity activity;
   final User user;

   UserBindTask(UuidFetchActivity activity, User user) {
      this.activity = activity;
      this.user = user;
   }

   protected Integer bindUser(Object... params) {
      return SdkManager.getInstance().userManager.requestUpdateSessionAndLogin(this.user);
   }

   protected void handleBindResult(Integer result) {
      if(result.intValue() == 0) {
         this.activity.fetchUuidInfo();
      } else if(65541 == result.intValue()) {
         ToastUtil.showLong(2131099713);
         this.activity.progressView.setVisibility(View.INVISIBLE);
      } else {
         this.activity.progressView.setVisibility(View.INVISIBLE);
         ToastUtil.showLong(2131099717);
      }

   }

   protected Object doInBackground(Object[] params) {
      return this.bindUser(params);
   }

   protected void onPostExecute(Object integer) {
      this.handleBindResult((Integer)integer);
   }
}
