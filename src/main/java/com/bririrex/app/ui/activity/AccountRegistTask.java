/*
 * Runs the final registration step off the UI thread, then updates the registration screen with
 * the outcome. doInBackground delegates to registAccount, and onPostExecute passes its Integer
 * code to handleRegistResult. That handler re-enables the next button and the send-code view and
 * closes the progress dialog. It then finishes the activity on success or reports the error code,
 * and it does nothing if the activity is finishing or not resumed.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.connect.ToastUtil;

class AccountRegistTask extends AsyncTask {
   final AccountRegistActivity activity;
   /**
    * User built by the activity and sent to the user manager; outside Custom_NE it is also the
    * user logged in.
    */
   final User user;

   AccountRegistTask(AccountRegistActivity activity, User user) {
      this.activity = activity;
      this.user = user;
   }

   /**
    * Custom_NE accounts register by email alone (createUser); other products submit the user with
    * its code (updateUser) and then log in, returning the login result.
    */
   protected Integer registAccount(Object... params) {
	   int result;
	   if(GlobalConfig.productType == ProductType.Custom_NE){
		   result = SdkManager.getInstance().userManager.createUser(this.user);
	   }else{
	      result = SdkManager.getInstance().userManager.updateUser(this.user);
	      // Login runs only after a successful update; a failed update returns its own code
	      // without attempting login.
	      if(result == 0) {
	         return Integer.valueOf(SdkManager.getInstance().userManager.doLogin(this.user));
	      }
	   }

      return Integer.valueOf(result);
   }

   protected void handleRegistResult(Integer result) {
	  if(!activity.isFinishing() && activity.isResumed()){
		  activity.findViewById(R.id.top_next_button).setEnabled(true);
	      // The send-code view becomes clickable again only when pendingCount is zero or below,
	      // and its colour follows the same test.
	      this.activity.sendCodeView.setClickable(this.activity.pendingCount <= 0);
	      this.activity.sendCodeView.setTextColor(this.activity.getResources().getColor(this.activity.pendingCount <= 0?2131492874:2131492909));
	      // The reference is set to null after dismissal so the activity keeps no closed dialog.
	      if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
	         this.activity.progressDialog.dismiss();
	         this.activity.progressDialog = null;
	      }
	      
	      if(result.intValue() == 0) {
	         if(GlobalConfig.productType == ProductType.Custom_NE){
	        	 // Hand the registered credentials back to the caller.
	        	 ToastUtil.makeToast(activity.context, 2131099710, Toast.LENGTH_LONG).dismiss();
	        	 Intent i = activity.getIntent();
	        	 // The extras are added to the activity's own launch intent, which is then
	        	 // returned with RESULT_OK.
	        	 i.putExtra("regist_email",activity.accountEdit.getText().toString());
	        	 i.putExtra("regist_pwd",activity.passwordEdit.getText().toString());
	        	 activity.setResult(Activity.RESULT_OK,i);
	         }else{
	        	 ToastUtil.makeToast(this.activity.context, 2131099718, Toast.LENGTH_SHORT).dismiss();
	         }
	         
	         // Both product branches end by closing the registration screen.
	         this.activity.finish();
	      } else if(65537 == result.intValue()) {
	         ToastUtil.showShort(2131099728);
	      } else if(65539 == result.intValue()) {
	         this.activity.vcodeEdit.requestFocus();
	         this.activity.vcodeEdit.setError(this.activity.getString(2131099734));
	      } else {
	         ToastUtil.makeToast(this.activity.context, 2131099726, Toast.LENGTH_LONG).dismiss();
	      }
	}
   }

   protected Object doInBackground(Object[] params) {
      return this.registAccount(params);
   }

   protected void onPostExecute(Object integer) {
      this.handleRegistResult((Integer)integer);
   }
}
