/*
 * Confirm button of the delete dialog: it removes the selected items, dismisses the dialog, then
 * leaves selection mode, passing true to exitSelectMode.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class ThumbDialogListener implements View.OnClickListener {
	final AlbumThumbActivity activity;
	final MessageCancelDialog dialog;

	ThumbDialogListener(AlbumThumbActivity context, MessageCancelDialog dialog) {
		this.activity = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.removeSelectedItems();
		dialog.dismiss();
		activity.exitSelectMode(true);
	}
};
