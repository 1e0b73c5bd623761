/*
 * Click handler that closes the owner's warning dialog and then runs an optional StepAction such
 * as RetryAction.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

class DismissCallbackClickListener implements android.view.View.OnClickListener {

	final UpgradeHandler owner;
	final StepAction callback;

	DismissCallbackClickListener(UpgradeHandler upgradehandler, StepAction updatehandler$startstep) {
		owner = upgradehandler;
		callback = updatehandler$startstep;
	}

	@Override
	public void onClick(View v) {
		owner.warnDialog.dismiss();
		// With a null action, the click only dismisses the dialog.
		if (callback != null) {
			callback.execute();
		}
	}
}
