/*
 * Runnable that logs a failed device logon and closes the live player screen.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.Logger;

class LogonFailedRunnable implements Runnable {
	final LivePlayerActivity activity;
	
	LogonFailedRunnable(LivePlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.debug("LivePlayerActivity", "DEVICE_LOGON_FAILED");
		activity.finish();
	}
}
