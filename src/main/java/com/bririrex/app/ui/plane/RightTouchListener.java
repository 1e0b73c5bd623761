package com.bririrex.app.ui.plane;

import android.view.MotionEvent;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.widget.TouchMoveListener;

/**
 * Right stick: while pan/tilt control is on it drives the gimbal. Otherwise it sets aileron, plus
 * throttle or elevator.
 */
class RightTouchListener implements TouchMoveListener {
	final PlaneBasicMediaCtrller owner;

	RightTouchListener(final PlaneBasicMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onMove(int x, int y, int oringinX, int oringinY) {
		if (owner.planeDevice.status.ptSupported && owner.planeDevice.status.ptControlOn) {
			// It uses leftCircle's maths even though this is the right stick.
			owner.planeDevice.status.ptTilt = (int) owner.leftCircle.computeProgressAlt(y, oringinX, owner.touchRange);
			// Pan is held at its centre; only tilt follows the stick.
			owner.planeDevice.status.ptPan = 512;
			// Tilt 0 is bumped up to 1, so the value sent is always in 1..1023 and never 0.
			if (owner.planeDevice.status.ptTilt == 0) {
				owner.planeDevice.status.ptTilt = 1;
			}
			owner.planeApi.sendCommand(PlaneCommand.API_PLANE_Set_PT, null, owner.controlCallback);
		} else {
			owner.planeDevice.controlData.aileron = (int) owner.leftCircle.computeProgress(x, oringinX, owner.touchRange);
			// Only plane type 0 that is not correcting puts throttle on the right stick; every
			// other case uses elevator.
			if (SdkManager.getInstance().localeManager.config.planeType == 0 && !owner.planeDevice.status.correcting) {
				owner.planeDevice.controlData.throttle = (int) owner.leftCircle.computeProgressAlt(y, oringinX, owner.touchRange);
			} else {
				owner.planeDevice.controlData.elevator = (int) owner.leftCircle.computeProgressAlt(y, oringinX, owner.touchRange);
			}
			owner.planeApi.sendCommand(PlaneCommand.API_PLANE_Ctr_Action, null, owner.controlCallback);
        }
    }

    @Override
    public void onTouchDown(View view, MotionEvent event) {
		if (owner.planeDevice.status.ptSupported && owner.planeDevice.status.ptControlOn) {
			// Touch down centres the gimbal before any move.
			owner.planeDevice.status.ptTilt = 512;
			owner.planeDevice.status.ptPan = 512;
			owner.planeApi.sendCommand(PlaneCommand.API_PLANE_Set_PT, null, owner.controlCallback);
		} else {
			owner.updatePictureVisibility();
		}

        owner.onRightTouchDown();
    }

    @Override
    public void onTouchUp(View view, MotionEvent event) {
        owner.onTouchReleased();
        owner.onRightTouchUp();
    }
}
