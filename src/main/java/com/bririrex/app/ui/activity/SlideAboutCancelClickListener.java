/*
 * Cancel button of SlideAboutActivity's download dialog. It stops the file manager's download and
 * then closes the dialog it was created with.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

final class SlideAboutCancelClickListener implements View.OnClickListener {
    final SlideAboutActivity activity;
	final MessageCancelDialog dialog;

	SlideAboutCancelClickListener(SlideAboutActivity activity, MessageCancelDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
        activity.fileManager.cancelDownload();
		
		dialog.dismiss();
	}
}
