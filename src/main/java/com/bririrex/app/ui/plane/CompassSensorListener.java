/*
 * Turns compass sensor readings into the target heading that RotateRunnable eases the compass
 * views toward; accuracy changes are ignored.
 */
package com.bririrex.app.ui.plane;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class CompassSensorListener implements SensorEventListener {
	final PlaneLiveMediaCtrller owner;

	CompassSensorListener(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float ceta = event.values[0];
		// The reading is negated, then normalised with normalizeAngle and shifted by 90 degrees
		// before it is stored as targetAngle.
		ceta *= -1;
		owner.targetAngle = owner.normalizeAngle(ceta) - 90;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
