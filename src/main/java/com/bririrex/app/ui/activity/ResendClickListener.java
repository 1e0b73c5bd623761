/*
 * Validates the reset form and builds a User from the login name, new password and verification
 * code. It stores that User on the activity and starts the password reset flow behind a loading
 * dialog.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class ResendClickListener implements View.OnClickListener {
	final SignResetActivity activity;
	ResendClickListener(SignResetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// 基本信息输入验证
		if (!activity.validateInput()) {
			return;
		}
		// 获取用户重置信息
		String vcode = activity.titleTextView.getText().toString();
		if(GlobalConfig.productType != ProductType.Custom_NE){
			// Products other than Custom_NE require a code of exactly four characters.
			if (vcode.length() != 4) {
				activity.titleTextView.requestFocus();
				activity.titleTextView.setError(activity.getString(R.string.login_vcode_input_tip));
				return;
			}
		}

		// The phone number is joined as code, dash, number: if getPhoneNumber(true) returns 1 and
		// the name is 5550100, the result is 1-5550100.
		String phoneCode = activity.phoneCodeInput.getPhoneNumber(true) + "-";
		String loginName = activity.loginNameInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		// The dialog is created once and reused on later taps.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity, activity.getString(R.string.sign_resetpwd_loading));
		}
		activity.loadingDialog.show(60);
		User user = new User();
		if(GlobalConfig.productType == ProductType.Custom_NE){
			user.email = loginName;
			user.phoneNo = "";
		}else{
			user.phoneNo = phoneCode + loginName;
			user.email = "";
		}
		user.plainPassword = password;
		user.vcode = vcode;
		activity.user = user;

		// SignResetSubmitTask verifies the email code for Custom_NE and the phone code otherwise.
		activity.resetPwdFlow(user);
	}
}
