/*
 * Step callback for re-uploading a file. It maps step strings to the same handler messages that
 * UploadCallback uses and keeps installProgress in step with them.
 */
package com.bririrex.app.ui.handlerview;

import java.io.File;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.business.plane.handler.FileDownloadCallback;
import com.bririrex.app.sdk.utils.Logger;

class UploadStepListener implements FileDownloadCallback {

	final UpgradeHandler owner;

	UploadStepListener(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public void onFileReady(String currentStep, long currentSize, File file) {
		Logger.debug("UpdateHandler", "uploadFileToRepeat currentStep = " + currentStep);
		// Steps are compared as exact strings; an unrecognised step does nothing.
		if (currentStep.equals("ftp_upload_fail")) {
			owner.handler.sendEmptyMessage(260);
		} else if (currentStep.equals("ftp_upload_success")) {// 上传成功
			owner.handler.sendEmptyMessage(259);
		} else if (currentStep.equals("ftp_upload_loading")) {// 上传中
			owner.installProgress.doneBytes = currentSize;
			owner.handler.sendEmptyMessage(258);
		} else if (currentStep.equals("ftp_file_start")) {// 准备开始
			// Start creates installProgress with the file's length and STATE_RUNNING, which sends
			// message 259 down its plane-file branch. The loading step only sets doneBytes, so it
			// relies on this start having run.
			owner.installProgress = new FileProgress();
			owner.installProgress.totalBytes = file.length();
			owner.installProgress.state = FileProgress.STATE_RUNNING;
			owner.handler.sendEmptyMessage(257);
		}
	}

}
