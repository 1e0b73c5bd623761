/*
 * Runnable that disconnects the activity's current device through the SDK's dataManager.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;

class LivePlayerCloseRunnable implements Runnable {
	final LivePlayerActivity activity;
	
	LivePlayerCloseRunnable(LivePlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Disconnects the device through dataManager.
		SdkManager.getInstance().dataManager.disconnectDevice(activity.device);
	}
}
