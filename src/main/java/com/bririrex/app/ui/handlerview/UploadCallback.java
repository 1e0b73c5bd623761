/*
 * Transfer listener for a device upload. It keeps the owner's installProgress and posts to its
 * handler: 257 on start, 258 for each progress step, 259 on success and 260 on error.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.utils.Logger;

class UploadCallback implements TransferListener {

	final UpgradeHandler owner;

	UploadCallback(UpgradeHandler upgradeHandler) {
		owner = upgradeHandler;
	}

	@Override
	public void onTotalLength(long fileSize) {
		// A new FileProgress is made at each start, and onProgress writes into it, so the start
		// callback must come first.
		owner.installProgress = new FileProgress();
		owner.installProgress.totalBytes = fileSize;
		owner.handler.sendEmptyMessage(257);
	}

	@Override
	public void onError(Exception e) {
		// The failure is posted even without an exception; only the logging needs e.
		owner.handler.sendEmptyMessage(260);
		if (e != null) {
			Logger.error("UpdateHandler", e);
		}
	}

	@Override
	public void onSuccess(String desFilePath) {
		owner.handler.sendEmptyMessage(259);
	}

	@Override
	public void onProgress(long doneBytes) {
		owner.installProgress.doneBytes = doneBytes;
		owner.handler.sendEmptyMessage(258);
	}

}
