/*
 * Dialog button handler that dismisses the dialog and starts sharing the current fragment with a
 * type taken from the two privacy toggles.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class ShareConfirmClickListener implements View.OnClickListener {
final ShareEditActivity activity;
final MessageCancelDialog dialog;

ShareConfirmClickListener(final ShareEditActivity activity, final MessageCancelDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
}

@Override
public void onClick(final View v) {
    this.dialog.dismiss();
    final Boolean isFriendShare = (Boolean) this.activity.privateToggle.getTag();
    final Boolean isPublicShare = (Boolean) this.activity.publicToggle.getTag();
    // Friend toggle wins: both set gives 1, only public gives 2, neither gives 0. Both tags must
    // be non-null Booleans, as they are unboxed.
    final int type = isFriendShare ? 1
            : (isPublicShare ? 2 : 0);
    this.activity.shareHandler.start(this.activity, this.activity.currentFrag, true, true, type);
}
}
