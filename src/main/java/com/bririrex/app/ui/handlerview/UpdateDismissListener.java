/*
 * Dismiss listener that shows the owner a message dialog with the upgrade-done tip. UpdateHandler
 * attaches it to the loading dialog it shows after a plane upload.
 */
package com.bririrex.app.ui.handlerview;

import android.content.DialogInterface;

import com.bririrex.app.R;

class UpdateDismissListener implements android.content.DialogInterface.OnDismissListener {

	final UpdateHandler updateHandler;

	UpdateDismissListener(UpdateHandler updatehandler) {
		updateHandler = updatehandler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String update_success = updateHandler.owner.getString(R.string.setting_dlg_update_done_tip);
		updateHandler.owner.showMessageDialog(update_success, null);
	}
}
