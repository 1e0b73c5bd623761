/*
 * Click handler that sets upgradePending, starts downloadAll and then closes the dialog. The flag
 * comes first because DownloadListener drops every event while it is false.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class StartClickListener implements android.view.View.OnClickListener {

	final UpgradeHandler owner;
	final MessageCancelDialog dialog;

	StartClickListener(UpgradeHandler upgradehandler,
			MessageCancelDialog messagecanceldialog) {
		owner = upgradehandler;
		dialog = messagecanceldialog;
	}

	@Override
	public void onClick(View v) {
		owner.upgradePending = true;
		owner.updateManager.downloadAll();
		dialog.dismiss();
	}
}
