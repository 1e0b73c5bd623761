/*
 * Dialog button handler that dismisses the message dialog and then finishes the share activity,
 * leaving the screen without sharing.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class ShareCancelClickListener implements
View.OnClickListener {
final ShareEditActivity activity;
final MessageCancelDialog dialog;

ShareCancelClickListener(final ShareEditActivity activity, final MessageCancelDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
}

@Override
public void onClick(final View v) {
    this.dialog.dismiss();
    this.activity.finish();
}
}
