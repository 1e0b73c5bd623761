/*
 * Runnable that asks the land storage fragment to start its asynchronous refresh when run.
 */
package com.bririrex.app.ui.fragment;

class LandStorageRefreshRunnable implements Runnable {
	final SettingLandStorageFragment fragment;

	LandStorageRefreshRunnable(SettingLandStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshAsync();
	}
}
