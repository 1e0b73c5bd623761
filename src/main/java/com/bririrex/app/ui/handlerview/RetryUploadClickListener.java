/*
 * Click handler that closes its dialog and uploads the first update entry's local file again,
 * reporting each step to the given callback such as UploadStepListener.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.business.plane.handler.FileDownloadCallback;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class RetryUploadClickListener implements android.view.View.OnClickListener {

	final UpgradeHandler owner;
	final MessageCancelDialog dialog;
	final FileDownloadCallback listener;

	RetryUploadClickListener(UpgradeHandler upgradehandler,
			MessageCancelDialog messagecanceldialog, FileDownloadCallback fileDownloadCallback) {
		owner = upgradehandler;
		dialog = messagecanceldialog;
		listener = fileDownloadCallback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Only entry 0 is uploaded; an empty updateInfoList throws IndexOutOfBoundsException.
		owner.updateManager.uploadRepeatFile(owner.updateManager.updateInfoList.get(0).localFilePath, listener);
	}
}
