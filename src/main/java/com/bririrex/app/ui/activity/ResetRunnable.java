/*
 * Updates the next button from countdownSeconds. At zero or below it is clickable again with
 * verify text; otherwise it shows the seconds followed by the countdown tip.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

/**
 * 验证码倒计时刷新
 *
 */
class ResetRunnable implements Runnable {
    final SignResetActivity activity;
	ResetRunnable(SignResetActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if(activity.countdownSeconds <= 0){
			activity.nextButton.setClickable(true);
			activity.nextButton.setText(activity.getString(R.string.sign_reset_verify));
		}else{
			activity.nextButton.setText(activity.countdownSeconds + activity.getString(R.string.sign_reset_countdown_tip));
		}
	}
}
