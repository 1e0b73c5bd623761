/*
 * Once the input passes validation, disables the next button and asks the activity to send a
 * verification code for the entered login name.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 验证点击事件
 *
 */
class NextStepClickListener implements View.OnClickListener {
	final SignResetActivity activity;
	NextStepClickListener(SignResetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!activity.validateInput()) {
			return;
		}
		// 发送vcode
		String loginName = activity.loginNameInput.getText().toString();
		// Blocks repeat sends; ResetRunnable makes the button clickable again once
		// countdownSeconds reaches zero or below.
		activity.nextButton.setClickable(false);
		activity.sendVcode(loginName);
	}
}
