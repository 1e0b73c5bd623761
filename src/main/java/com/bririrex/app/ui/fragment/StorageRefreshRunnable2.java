/*
 * Runnable that calls the device storage fragment's postRefresh each time it runs.
 */
package com.bririrex.app.ui.fragment;

class StorageRefreshRunnable2 implements Runnable {
	final SettingDeviceStorageFragment fragment;

	StorageRefreshRunnable2(SettingDeviceStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.postRefresh();
	}
}
