/*
 * Click handler for a confirm dialog. It closes the dialog, stores the chosen device as the
 * owner's camera and opens the camera update dialog.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final UpgradeHandler owner;
	final MessageCancelDialog dialog;
	final Device item;

	ConfirmClickListener(UpgradeHandler upgradehandler,
			MessageCancelDialog messagecanceldialog, Device device) {
		owner = upgradehandler;
		dialog = messagecanceldialog;
		item = device;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Later steps read owner.camera, PasswordCheckCallback among them, so they act on this
		// device.
		owner.camera = item;
		owner.showCameraUpdateDialog();
	}
}
