/*
 * Logs the user out in the background while a loading dialog is shown. onPreExecute opens the
 * dialog on the UI thread with a timeout of 10. onPostExecute closes it and, on a zero result,
 * marks the user as logged off and finishes the activity; any other result shows a long toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class UserLogoutTask extends AsyncTask {
   final UserInfoActivity activity;

   UserLogoutTask(UserInfoActivity activity) {
      this.activity = activity;
   }

   protected Integer logout(Object... params) {
      return SdkManager.getInstance().userManager.logout();
   }

   protected void handleLogoutResult(Integer result) {
      // If the activity is finishing or not resumed, the result is dropped and this task does not
      // dismiss the dialog.
      if(!this.activity.isFinishing() && this.activity.isResumed()) {
      if(this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
         this.activity.progressDialog = null;
      }

      if(result.intValue() == 0) {
         // Only the local isLogon flag is cleared here; the logout call itself ran in
         // doInBackground.
         this.activity.user.isLogon = false;
         ToastUtil.makeToast(this.activity.getBaseContext(), 2131100600, Toast.LENGTH_SHORT).dismiss();
         this.activity.finish();
      } else {
         ToastUtil.showLong(2131100550);
      }

      }}

   protected Object doInBackground(Object... params) {
      return this.logout(params);
   }

   protected void onPostExecute(Object integer) {
      this.handleLogoutResult((Integer)integer);
   }

   protected void onPreExecute() {
      super.onPreExecute();
      this.activity.progressDialog = LoadingDialog.show(this.activity.getSafeContext(), this.activity.getString(2131099720));
      this.activity.progressDialog.setTimeout(10);
   }
}
