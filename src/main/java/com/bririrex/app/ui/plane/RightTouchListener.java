/*
 * Right-stick handler with two roles. When the track has pan-tilt and its control is on, vertical
 * drags set the camera tilt and send API_PLANE_Set_PT. Otherwise, drags set aileron plus throttle
 * or elevator and send a control action.
 */
package com.bririrex.app.ui.plane;

import android.view.MotionEvent;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.widget.TouchMoveListener;

class RightTouchListener implements TouchMoveListener {
	final PlaneBasicMediaCtrller owner;

	RightTouchListener(final PlaneBasicMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onMove(int x, int y, int centerOffset, int quadrant) {
		if (owner.device.track.hasPT && owner.device.track.ptControlOn) {
			// Tilt is computed with the left circle's scale, and pan stays centred at 512.
			owner.device.track.tiltAngle = (int) owner.leftCircle.computeExactProgress(y, centerOffset, owner.touchRange);
			owner.device.track.panAngle = 512;
			// A tilt of 0 is sent as 1.
			if (owner.device.track.tiltAngle == 0) {
				owner.device.track.tiltAngle = 1;
			}
			owner.planeService.sendCommand(PlaneCommand.API_PLANE_Set_PT, null, owner.controlCallback);
		} else {
			owner.device.imageSize.aileron = (int) owner.leftCircle.computeProgress(x, centerOffset, owner.touchRange);
			// The vertical offset goes to throttle only for plane type 0 outside correction;
			// otherwise it goes to elevator.
			if (SdkManager.getInstance().localeManager.config.planeType == 0 && !owner.device.track.correct) {
				owner.device.imageSize.throttle = (int) owner.leftCircle.computeExactProgress(y, centerOffset, owner.touchRange);
			} else {
				owner.device.imageSize.elevator = (int) owner.leftCircle.computeExactProgress(y, centerOffset, owner.touchRange);
			}
			owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Action, null, owner.controlCallback);
        }
    }

    @Override
    public void onTouchDown(View view, MotionEvent event) {
		// Touch down recentres the pan-tilt or, without pan-tilt control, all four sticks before
		// the hook runs.
		if (owner.device.track.hasPT && owner.device.track.ptControlOn) {
			owner.device.track.tiltAngle = 512;
			owner.device.track.panAngle = 512;
			owner.planeService.sendCommand(PlaneCommand.API_PLANE_Set_PT, null, owner.controlCallback);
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
