/*
 * Confirm button handler for a cancel dialog: it closes the dialog, makes the controller leave
 * crop mode, and then, when a converter was supplied, passes it true; a null converter is skipped.
 */
package com.bririrex.app.ui.player;

import android.view.View;

import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DialogConfirmListener implements View.OnClickListener {

    final LiveMediaController owner;
    final MessageCancelDialog dialog;
    final Converter listener;

    DialogConfirmListener(LiveMediaController controller, MessageCancelDialog dialog,
                          Converter listener) {
        this.owner = controller;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissal and exitCropMode both run before the converter is called, so the callback sees
        // crop mode already left.
        dialog.dismiss();
        owner.exitCropMode();
        if (this.listener != null) {
            listener.convert(true);
        }
    }
}
