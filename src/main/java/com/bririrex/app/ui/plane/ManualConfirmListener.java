/*
 * Confirm button of the manual-mode message dialog: after closing it, it sends the auto/manual
 * command with argument 1 and then the height and distance settings, both answered through
 * planeCallback.
 */
package com.bririrex.app.ui.plane;

import android.view.View;

import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;

class ManualConfirmListener implements View.OnClickListener {
	final PlaneLiveMediaCtrller owner;

	ManualConfirmListener(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.messageDialog.dismiss();
		owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Auto_Manual, 1, owner.planeCallback);
		owner.planeService.sendCommand(PlaneCommand.API_PLANE_Set_HeightAndDistance, null, owner.planeCallback);
	}
}
