/*
 * Refreshes the registration screen's send-code label from activity.pendingCount, and does nothing
 * while the activity is finishing or not resumed.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

class AccountRegistCountdown implements Runnable {
	final AccountRegistActivity activity;
	AccountRegistCountdown(AccountRegistActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if(!activity.isFinishing() && activity.isResumed()){
			// It reads pendingCount without changing it. At zero or below the label is clickable
			// again, orange, with verify text; otherwise it shows, say, 30 followed by the
			// countdown tip.
			if (activity.pendingCount <= 0) {
				activity.sendCodeView.setClickable(true);
				activity.sendCodeView.setTextColor(activity.getResources().getColor(R.color.orange_fa9852));
				activity.sendCodeView.setText(activity.getString(R.string.sign_reset_verify));
			} else {
				activity.sendCodeView.setText(activity.pendingCount + activity.getString(R.string.sign_reset_countdown_tip));
			}
		}
	}
}
