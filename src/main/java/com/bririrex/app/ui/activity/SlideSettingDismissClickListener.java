/*
 * Button handler for a SlideSettingActivity message dialog. It only closes the dialog and leaves
 * the activity open, unlike SlideSettingExitClickListener.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

final class SlideSettingDismissClickListener implements View.OnClickListener {
    final SlideSettingActivity activity;
	final MessageCancelDialog dialog;

	SlideSettingDismissClickListener(SlideSettingActivity activity, MessageCancelDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
