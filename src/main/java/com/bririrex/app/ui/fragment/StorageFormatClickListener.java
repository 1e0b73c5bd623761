package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Opens the format confirmation unless the card is already formatting, in which case the formatting
 * notice is shown instead.
 */
class StorageFormatClickListener implements View.OnClickListener {
	final SettingDeviceStorageFragment fragment;

	StorageFormatClickListener(SettingDeviceStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.storageInfo.isFormatting)
			fragment.showFormatDialog();
		else {
			ToastUtil.showLong(R.string.setting_storage_error_in_formatting);
		}
	}
}
