/*
 * Closes the live controller's message dialog on click, and sends no command to the plane.
 */
package com.bririrex.app.ui.plane;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PlaneLiveMediaCtrller owner;

	CancelClickListener(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.messageDialog.dismiss();
	}
}
