/*
 * Background task for the registration screen: doInBackground reads the account and phone-code
 * fields and logs them, then onPostExecute passes the Integer result to handleRegistCheck on the
 * UI thread.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;

class AccountRegistCountryTask extends AsyncTask {
   final AccountRegistActivity activity;

   AccountRegistCountryTask(AccountRegistActivity activity) {
      this.activity = activity;
   }

   // Only logs the entered number and always reports success.
   protected Integer logCountryNumber(Object... params) {
      String number = this.activity.accountEdit.getText().toString().trim();
      Logger.log("AccountRegistActivity", "country:" + this.activity.phoneCodeEdit.getPhoneNumber(false) + " number:" + number);
      return Integer.valueOf(0);
   }

   protected void handleRegistCheck(Integer result) {
	  // The result is dropped if the activity is finishing or not resumed; otherwise a nonzero
	  // result resets pendingCount to zero and shows a long toast.
	  if(!activity.isFinishing() && activity.isResumed()){
		  if(result.intValue() != 0) {
	         this.activity.pendingCount = 0;
	         ToastUtil.makeToast(this.activity.context, 2131099733, Toast.LENGTH_LONG).dismiss();
	      }
	  }

   }

   protected Object doInBackground(Object[] params) {
      return this.logCountryNumber(params);
   }

   protected void onPostExecute(Object integer) {
      this.handleRegistCheck((Integer)integer);
   }
}
