/*
 * Task that asks the SDK data manager to sync the device's record status; it touches no views.
 */
package com.bririrex.app.ui.plane;

import com.bririrex.app.sdk.SdkManager;

class SyncStatusRunnable implements Runnable {
	final PlaneLiveMediaCtrller owner;

	SyncStatusRunnable(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SdkManager.getInstance().dataManager.syncRecordStatus(owner.device);
	}
}
