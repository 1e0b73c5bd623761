/*
 * A long press calls toggleFly only while the device reports flying; returning true consumes the
 * press, so no click follows it.
 */
package com.bririrex.app.ui.plane;

import android.view.View;

class ControlLongClickListener implements View.OnLongClickListener {
	final PlaneLiveMediaCtrller owner;

	ControlLongClickListener(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
		if (owner.device.isFlying) {
			owner.toggleFly();
		}
		return true;
	}
}
