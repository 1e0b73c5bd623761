/*
 * Button handler that closes its message dialog and then finishes SlideSettingActivity, unlike
 * SlideSettingDismissClickListener, which only closes the dialog.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

final class SlideSettingExitClickListener implements View.OnClickListener {
    final SlideSettingActivity activity;
	final MessageCancelDialog dialog;
	

	SlideSettingExitClickListener(SlideSettingActivity activity, MessageCancelDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
       activity.finish();
    }
}
