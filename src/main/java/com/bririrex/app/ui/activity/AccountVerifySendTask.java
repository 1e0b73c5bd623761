/*
 * Sends an SMS code to the current user's phone number in the background, then checks the Integer
 * result on the UI thread, provided the activity is resumed and not finishing.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class AccountVerifySendTask extends AsyncTask {
   final AccountVerifyActivity activity;

   AccountVerifySendTask(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   protected Integer sendVerifyCode(Object... params) {
      return Integer.valueOf(SdkManager.getInstance().userManager.sendSmsCode(SdkManager.getInstance().userManager.getCurrentUser().phoneNo));
   }

   protected void handleSendCodeResult(Integer result) {
	  if(!activity.isFinishing() && activity.isResumed()){
		 
	      if(result.intValue() != 0) {
	    	  // Zeroing the counter lets the next timer tick cancel the timer and run the
	    	  // countdown runnable, which makes the get-code view clickable again; a long toast
	    	  // follows.
	    	  this.activity.countdownSeconds = 0;
	    	  ToastUtil.makeToast(this.activity, 2131099733, Toast.LENGTH_LONG).dismiss();
	      }
	  }
      
   }

   protected Object doInBackground(Object[] params) {
      return this.sendVerifyCode(params);
   }

   protected void onPostExecute(Object integer) {
      this.handleSendCodeResult((Integer)integer);
   }
}
