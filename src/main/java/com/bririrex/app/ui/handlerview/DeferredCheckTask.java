/*
 * Runnable that calls the owner's showUpdateDetail with code -1 for the stored device when it
 * runs.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.device.info.Device;

class DeferredCheckTask implements Runnable {

	final UpgradeHandler owner;
	final Device item;

	DeferredCheckTask(UpgradeHandler upgradehandler, Device device) {
		owner = upgradehandler;
		this.item = device;
	}

	@Override
	public void run() {
		owner.showUpdateDetail(-1, item);
	}
	
}
