/*
 * Closes the fragment's dialog and clears the reference to it.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class StorageDialogDismissListener implements View.OnClickListener {
	final SettingDeviceStorageFragment fragment;

	StorageDialogDismissListener(SettingDeviceStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		fragment.dialog = null;
	}
}
