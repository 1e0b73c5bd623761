/*
 * Confirm action of the delete dialog: it deletes the selected files, closes the dialog, then
 * leaves selection mode. Deleting must come first because leaving selection mode clears the
 * selection set.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {
	final PlaneAlbumFragment fragment;
	final ConfirmDialog dialog;

	DeleteConfirmListener(PlaneAlbumFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		fragment.deleteSelected();
		dialog.dismiss();
		fragment.exitSelectionMode(true);
	}

}
