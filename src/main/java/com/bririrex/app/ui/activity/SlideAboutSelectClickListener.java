/*
 * Device choice in a selection dialog. The click closes the dialog and stores the device as
 * currentDevice before showConfirmDialog runs, so the confirm step and later handlers read the
 * chosen device.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

final class SlideAboutSelectClickListener implements View.OnClickListener {
    final SlideAboutActivity activity;
	final MessageCancelDialog dialog;
	final Device account;

	SlideAboutSelectClickListener(SlideAboutActivity activity, MessageCancelDialog dialog,
			Device account) {
		this.activity = activity;
		this.dialog = dialog;
		this.account = account;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.currentDevice = account;
		activity.showConfirmDialog();
	}
}
