/*
 * Sends the chosen spinner position as the device's gsensor_mode value, using setting type 2, but
 * only when it differs from the cached value.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.device.info.ValueMaps;

class GsensorModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingDeviceAdvancedFragment fragment;

	GsensorModeSpinnerListener(SettingDeviceAdvancedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The comparison stops the first selection callback, or picking the current value again,
		// from sending a save.
		if (fragment.paramGroup.gSensor != position) {
			ValueMaps values = new ValueMaps();
			values.intValues.put("gsensor_mode", position);
			fragment.sendSettingAsync(2, values);
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
