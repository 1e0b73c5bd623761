/*
 * Runnable that calls showUpdateDetail with code -100 for the stored device; it differs from
 * DeferredCheckTask only in that code.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.device.info.Device;

class DeferredRetryTask implements Runnable {

	final UpgradeHandler owner;
	final Device item;

	DeferredRetryTask(UpgradeHandler upgradehandler, Device device) {
		owner = upgradehandler;
		this.item = device;
	}

	@Override
	public void run() {
		owner.showUpdateDetail(-100, item);
	}
}
