/*
 * Maps left-stick drags onto the device's stick values and sends each update as a control action.
 * Touch down recentres all the sticks, and touch up hands off to the controller's release hooks.
 */
package com.bririrex.app.ui.plane;

import android.view.MotionEvent;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.widget.TouchMoveListener;

class LeftTouchListener implements TouchMoveListener {
	final PlaneBasicMediaCtrller owner;

	LeftTouchListener(final PlaneBasicMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onMove(int x, int y, int centerOffset, int quadrant) {
		// The horizontal offset always drives rudder, scaled against a touchRange of 1023.
		owner.device.imageSize.rudder = (int) owner.leftCircle.computeProgress(x, centerOffset, owner.touchRange);
		// The vertical offset goes to elevator only for plane types other than 1 in auto mode; in
		// every other case it drives throttle.
		if (SdkManager.getInstance().localeManager.config.planeType != 1 && owner.isAutoMode) {
			// The vertical value is also computed against centerOffset, not quadrant.
			owner.device.imageSize.elevator = (int) owner.leftCircle.computeExactProgress(y, centerOffset, owner.touchRange);
		} else {
			owner.device.imageSize.throttle = (int) owner.leftCircle.computeExactProgress(y, centerOffset, owner.touchRange);
		}
		// The whole imageSize is sent on each move, so the other channels keep their last values.
		owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Action, null, owner.controlCallback);
		owner.onLeftMove();
	}

	@Override
	public void onTouchDown(View view, MotionEvent event) {
		owner.updatePictureVisibility();
		owner.onLeftTouchDown();
	}

	@Override
	public void onTouchUp(View view, MotionEvent event) {
		owner.onTouchReleased();
		owner.onLeftTouchUp();
	}
}
