/*
 * Submits the current user through the user manager's updateUser in the background, then reacts on
 * the UI thread only while the activity is resumed and not finishing.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class AccountVerifySubmitTask extends AsyncTask {
   final AccountVerifyActivity activity;

   AccountVerifySubmitTask(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   protected Integer submitVerifyCode(Object... params) {
      return Integer.valueOf(SdkManager.getInstance().userManager.updateUser(SdkManager.getInstance().userManager.getCurrentUser()));
   }

   protected void handleVerifyResult(Integer result) {
	  if(!activity.isFinishing() && activity.isResumed()){
	      // Success shows a short toast and closes the screen, code 65539 shows a long toast and
	      // keeps the screen open, and any other code shows a long toast and closes it.
	      if(result.intValue() == 0) {
	         ToastUtil.makeToast(this.activity, 2131099718, Toast.LENGTH_SHORT).dismiss();
	         this.activity.finish();
	      } else if(65539 == result.intValue()) {
	         ToastUtil.makeToast(this.activity, 2131099734, Toast.LENGTH_LONG).dismiss();
	      } else {
	         ToastUtil.makeToast(this.activity, 2131099726, Toast.LENGTH_LONG).dismiss();
	         this.activity.finish();
	      }
	  }
   }

   protected Object doInBackground(Object[] params) {
      return this.submitVerifyCode(params);
   }

   protected void onPostExecute(Object integer) {
      this.handleVerifyResult((Integer)integer);
   }
}
