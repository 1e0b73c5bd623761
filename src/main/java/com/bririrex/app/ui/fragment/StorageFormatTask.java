/*
 * Asks the device to format its card in the background. A fault number of 0 marks the cached
 * storage info as formatting, refreshes the format control and shows the formatting notice. Any
 * other result shows the failure notice.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class StorageFormatTask extends AsyncTask<Object, Object, Integer> {
	final StorageFormatConfirmListener listener;

	StorageFormatTask(StorageFormatConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return listener.fragment.sdkManager.formatSdcard(listener.fragment.deviceInfo).faultNo;
	}

	@Override
	protected void onPostExecute(Integer code) {
		// A hidden fragment gets no update, and isFormatting stays unchanged.
		if (!listener.fragment.isVisible())
			return;
		if (code == 0) {
			// Marks the card as formatting, so the format button then shows a notice instead of a
			// new dialog.
			listener.fragment.storageInfo.isFormatting = true;
			listener.fragment.updateFormatVisibility();
			ToastUtil.showLong(R.string.setting_storage_error_in_formatting);
		} else {
			ToastUtil.showLong(R.string.setting_storage_error_in_formatting_fail);
		}
	}

}
