/*
 * Caps the storage size typed into the edit field at the currently available space, in whole
 * megabytes.
 */
package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CapacityTextWatcher implements TextWatcher {
	final SettingLandStorageFragment fragment;
	
	CapacityTextWatcher(SettingLandStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			if (fragment.storageStats != null) {
				// Bytes are divided by 1024 twice, so 5,368,709,120 bytes become 5120 MB.
				int availMb = (int) ((fragment.storageStats.getAvailableBytes()) / 1024 / 1024);
				// Empty or non-numeric text makes parseInt throw, and the catch ignores it so
				// typing can go on.
				int settingValue = Integer.parseInt(fragment.sizeEdit.getText()
						.toString());
				if (settingValue > availMb) {
					// Setting the text calls this watcher again, but the new value is not above
					// the limit, so it stops there.
					fragment.sizeEdit.setText(String.valueOf(availMb));
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
