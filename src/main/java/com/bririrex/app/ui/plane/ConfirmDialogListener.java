/*
 * Confirm button of the post-landing dialog: it closes the dialog, then saves the action path
 * through the live controller behind the UI handler.
 */
package com.bririrex.app.ui.plane;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
	final UiMessageHandler owner;

	ConfirmDialogListener(final UiMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.owner.confirmDialog.dismiss();
		owner.owner.saveActionPath();
	}
}
