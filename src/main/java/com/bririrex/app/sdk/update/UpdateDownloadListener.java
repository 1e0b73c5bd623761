/*
 * Forwards the download events for one UpdateInfo into that record and then on to
 * updaterMgr.errorListener. onTotalLength saves the size both in memory and in updateInfoDb.
 * isCancelled records progress but never cancels. onSuccess saves the resume position from
 * currentDownloadTask, then checks the file and either marks it downloaded or deletes it and
 * reports TransferException 4097.
 */
package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.net.error.TransferException;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

/**
 * 下载结果回调
 */
class UpdateDownloadListener implements CancellableListener {
	final UpdaterMgr updaterMgr;
	final UpdateInfo updateInfo;
	final File file;

	 UpdateDownloadListener(UpdaterMgr updaterMgr, UpdateInfo updateInfo, File file) {
	 	this.updaterMgr = updaterMgr;
	 	this.updateInfo = updateInfo;
	 	this.file = file;
	}

	@Override
	public void onTotalLength(long totalLength) {
		updateInfo.fileSize = totalLength;
		updaterMgr.updateInfoDb.updateFileSize(updateInfo.model, totalLength);
		if (updaterMgr.errorListener != null) {
			// Setting attachment lets the outer listener tell which UpdateInfo the following
			// events belong to.
			updaterMgr.errorListener.attachment = updateInfo;
			updaterMgr.errorListener.onTotalLength(totalLength);
		}
	}

	@Override
	public void onError(DownloadException error) {
		updateInfo.downErrcode = error.errorCode;
		// Status 3 marks a failed download; the error code is kept on the record for later display
		// or retry.
		updateInfo.downLoadStatus = 3;
		Logger.d("UpdaterMgr", updateInfo.fileName + " onDownError " + error.errorCode, error);
		if (updaterMgr.errorListener != null)
			updaterMgr.errorListener.onError(error);
	}

	@Override
	public void onSuccess(String result) {
		// The block id and block size are saved before the status check, so the resume point is
		// kept even when the method returns early at status 2.
		String[] downInfos = updaterMgr.currentDownloadTask.getProgressStrings();
		updateInfo.blockId = downInfos[0];
		updateInfo.blockDownSize = downInfos[1];
		// In status 2 the method stops here: no local path is set, no check is made and no
		// listener is told.
		if (updateInfo.downLoadStatus == 2) return;
		updateInfo.localFilePath = file.getAbsolutePath();
		// When the check fails, clearDownloadState deletes the file and resets progress, so the
		// next attempt starts from zero.
		if (UpdaterMgr.isUpdateFileValid(updateInfo)) {
			updateInfo.isDownload = true;
			if (updaterMgr.errorListener != null)
				updaterMgr.errorListener.onSuccess(result);
		} else {
			/** 下载文件错误，清除记录状态 **/
			updateInfo.clearDownloadState();
			if (updaterMgr.errorListener != null) {
				TransferException error = new TransferException(4097);
				updaterMgr.errorListener.onError(error);
			}
		}
	}

	@Override
	public void onComplete(String result) {
	}

	@Override
	public boolean isCancelled(long downloadedSize) {
		updateInfo.curDownloadSize = downloadedSize;
		// 更新状态通知
		if (updaterMgr.errorListener != null) {
			if (updaterMgr.errorListener.attachment == null)
				updaterMgr.errorListener.attachment = updateInfo;
			updaterMgr.errorListener.isCancelled(downloadedSize);
		}
		// Always false: this per-chunk call is used only to report progress and never stops the
		// download.
		return false;
	}
}
