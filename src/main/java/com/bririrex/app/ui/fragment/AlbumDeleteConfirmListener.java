/*
 * Confirm button of the album delete dialog: it deletes the fragment's selected items, closes the
 * dialog and leaves edit mode.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class AlbumDeleteConfirmListener implements View.OnClickListener {

    final CollectAlbumFragment albumFragment;
    final MessageCancelDialog dialog;

    AlbumDeleteConfirmListener(CollectAlbumFragment fragment, MessageCancelDialog cancelDialog) {
        albumFragment = fragment;
        dialog = cancelDialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion is called first, while the fragment's selection is still as the user left it;
        // exitEditMode runs last.
        albumFragment.deleteSelected();
        dialog.dismiss();
        albumFragment.exitEditMode(true);
    }

}
