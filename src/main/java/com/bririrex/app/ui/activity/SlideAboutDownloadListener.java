package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.callback2.BaseCallback;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.Logger;

/**
 * Download of the update files (UpdaterMgr.errorListener while the about screen is open): feeds
 * SlideAboutHandler with the total (1), the progress (2), a failure (4) and the end (5). UpdaterMgr
 * puts the UpdateInfo being downloaded in attachment, which updateProgress reads.
 */
class SlideAboutDownloadListener extends BaseCallback {

	final SlideAboutActivity activity;

	SlideAboutDownloadListener(SlideAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTotalLength(long fileSize) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1, fileSize));
	}

	@Override
	public boolean isCancelled(long curr) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(2, curr));
		// Only reports progress; the download is never cancelled from here.
		return false;
	}

	@Override
	public void onError(DownloadException e) {
		Logger.error("SlideAboutActivity", e);
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(4, e));
	}

	@Override
	public void onComplete(String downedFile) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5, downedFile));
	}

	@Override
	public void onSuccess(String downedFile) {
		Logger.debug("SlideAboutActivity", "update file downloaded: " + downedFile);
	}
}
