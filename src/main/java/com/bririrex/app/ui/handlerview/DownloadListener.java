/*
 * Download callback that forwards events to the owner's UpdateHandler as messages: total length as
 * 1, bytes so far as 2, an error as 4 and completion as 5. Each forward is skipped while
 * upgradePending is false, so events that arrive after the upgrade flow ends are dropped.
 * onSuccess only logs.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.callback2.BaseCallback;
import com.bririrex.app.sdk.utils.Logger;

class DownloadListener extends BaseCallback {

	final UpgradeHandler owner;

	DownloadListener(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public void onTotalLength(long fileSize) {
		if (owner.upgradePending) {
			Logger.debug("UpdateHandler", "onStart(long fileSize) " + fileSize);
			owner.handler.sendMessage(owner.handler.obtainMessage(1, fileSize));
		}
	}

	@Override
	public boolean isCancelled(long curr) {
		if (owner.upgradePending) {
			Logger.debug("UpdateHandler", "onDownloadSize(long size) " + curr);
			owner.handler.sendMessage(owner.handler.obtainMessage(2, curr));
		}
		return false;
	}

	@Override
	public void onError(DownloadException e) {
		if (owner.upgradePending) {
			Logger.debug("UpdateHandler", "onDownError(TransportException e) " + owner.totalBytes, e);
			owner.handler.sendMessage(owner.handler.obtainMessage(4, e));
		}
	}

	@Override
	public void onComplete(String downedFile) {
		if (owner.upgradePending) {
			Logger.debug("UpdateHandler", "onStopped(String downedFile) " + downedFile);
			owner.handler.sendMessage(owner.handler.obtainMessage(5, downedFile));
		}
	}

	@Override
	public void onSuccess(String downedFile) {
		// Only logs; completion reaches the handler through onComplete.
		Logger.debug("UpdateHandler", "onFinish(String downedFile) " + downedFile);
	}
}
