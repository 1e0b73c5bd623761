package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.utils.Logger;

/**
 * Firmware upload to the device: keeps the activity's storageItem up to date and drives
 * SlideAboutHandler (258 progress, 259 done, 260 failed). SlideAboutProgressTimerTask calls it
 * again after the upload to step the install progress and to report the end.
 */
class SlideAboutUploadCallback implements TransferListener {

	final SlideAboutActivity activity;

	SlideAboutUploadCallback(SlideAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTotalLength(long fileSize) {
		activity.storageItem = new FileProgress();
		activity.storageItem.totalBytes = fileSize;
	}

	@Override
	public void onProgress(long doneBytes) {
		activity.storageItem.doneBytes = doneBytes;
		activity.uiHandler.sendEmptyMessage(258);
	}

	@Override
	public void onError(Exception e) {
		activity.uiHandler.sendEmptyMessage(260);
		if (e != null) {
			Logger.error("SlideAboutActivity", e);
		}
	}

	@Override
	public void onSuccess(String desFilePath) {
		activity.uiHandler.sendEmptyMessage(259);
	}
}
