/*
 * Sends the chosen spinner position as record_split_time, using setting type 3, only when it
 * differs from the cached cycle record time.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.device.info.ValueMaps;

class RecordSplitSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingDeviceAdvancedFragment fragment;

	RecordSplitSpinnerListener(SettingDeviceAdvancedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skipping equal positions keeps the first selection callback from sending a save that
		// changes nothing.
		if (fragment.paramGroup.cycleRecordTime != position) {
			ValueMaps values = new ValueMaps();
			values.intValues.put("record_split_time", position);
			fragment.sendSettingAsync(3, values);
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
