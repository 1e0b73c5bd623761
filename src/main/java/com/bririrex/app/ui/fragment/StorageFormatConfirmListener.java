/*
 * On confirm, closes and clears the dialog, then starts a StorageFormatTask only if the device
 * reports its card as usable.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;

class StorageFormatConfirmListener implements View.OnClickListener {
	final SettingDeviceStorageFragment fragment;

	StorageFormatConfirmListener(SettingDeviceStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		fragment.dialog = null;
		if (fragment.deviceInfo.isSdcardUsable()) {
			SystemUtils.executeTask(new StorageFormatTask(this));
		}
	}
}
