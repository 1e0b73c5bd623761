/*
 * Animation step for the compass views: it eases currentAngle toward targetAngle and reposts
 * itself on uiHandler every 20 ms until compassRight is null.
 */
package com.bririrex.app.ui.plane;

class RotateRunnable implements Runnable {
	final PlaneLiveMediaCtrller owner;

	RotateRunnable(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.compassRight == null)
			return;
		if (!owner.compassFollow)
			owner.targetAngle = 0;
		// 取与当前角度相差不超过180度的目标角度
		float target = owner.targetAngle;
		// Takes the shorter way round: a target of 170 with a current angle of -170 becomes -190,
		// a 20 degree step back.
		if (target - owner.currentAngle > 180) {
			target -= 360;
		} else if (target - owner.currentAngle < -180) {
			target += 360;
		}
		float up = target - owner.currentAngle;
		if (Math.abs(up) > 1) {
			if (up > 0)
				up = 1;
			else
				up = -1;
		}
		float accuracy = Math.abs(up) > 1 ? 0.4f : 0.3f;
		// Each frame moves by the interpolator's value at accuracy, multiplied by the remaining
		// gap.
		owner.currentAngle = owner.normalizeAngle(owner.currentAngle + owner.accelerateInterpolator.getInterpolation(accuracy) * (target - owner.currentAngle));
		owner.compassRight.setAngle(owner.currentAngle);
		// The left compass adds the track course to the same angle.
		owner.compassLeft.setAngle(owner.device.track.course + owner.currentAngle);
		owner.uiHandler.postDelayed(owner.rotateRunnable, 20);
	}
}
