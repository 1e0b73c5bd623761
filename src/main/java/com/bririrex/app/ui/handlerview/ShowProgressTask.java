/*
 * Runnable that closes confirm dialogs and replaces owner.deviceProgressDialog with a new
 * ProgressDialog titled by the given state.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class ShowProgressTask implements Runnable {

	final UpgradeHandler owner;
	final int type;

	ShowProgressTask(UpgradeHandler upgradehandler, int i) {
		owner = upgradehandler;
		type = i;
	}

	@Override
	public void run() {
		// STATE_RUNNING, STATE_DONE and STATE_FAILED each pick their own title; any other state
		// keeps the success title.
		String title = owner.getString(R.string.setting_dlg_update_success);
		if (type == FileProgress.STATE_RUNNING) {
			title = owner.getString(R.string.selectphoto_in_compress);
		} else if (type == FileProgress.STATE_DONE) {
			title = owner.getString(R.string.setting_dlg_update_switching);
		} else if (type == FileProgress.STATE_FAILED) {
			title = owner.getString(R.string.setting_dlg_update_pushing_ver);
		}
		ConfirmDialog.dismissAll();
		owner.deviceProgressDialog = new ProgressDialog(owner.context, 100,
				title);
		owner.deviceProgressDialog.show(60);
	}
}
