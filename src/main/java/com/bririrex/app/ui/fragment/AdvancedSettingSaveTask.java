/*
 * Saves one advanced device setting in the background, then updates the fragment on the UI thread.
 * A save that returns 0 copies the widget's current state into the cached parameter group. Any
 * other result shows a failure toast and flips the matching switch back. The type code picks the
 * widget: 0, 4 and 5 are switches, 1 is the seek bar, and 2 and 3 are spinners.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.ui.connect.ToastUtil;

class AdvancedSettingSaveTask extends AsyncTask<Object, Object, Integer> {
	final SettingDeviceAdvancedFragment fragment;

	final ValueMaps params;
	final int type;

	AdvancedSettingSaveTask(SettingDeviceAdvancedFragment fragment, ValueMaps params, int type) {
		this.fragment = fragment;
		this.params = params;
		this.type = type;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The fault number from the save is the result; onPostExecute treats 0 as success.
		return fragment.settingsService.saveParams(fragment.deviceParams, this.params).faultNo;
	}

	@Override
	protected void onPostExecute(Integer code) {
		// All UI work is skipped once the fragment is hidden or its parameter group is not loaded.
		if (!fragment.isVisible())
			return;
		if (fragment.paramGroup == null)
			return;
		// Switches are stored as 1 when checked and 2 when not; the seek bar stores its progress
		// and the spinners store their position.
		if (code == 0) {
			if (type == 0)
				fragment.paramGroup.ldcState = fragment.firstSwitch.isChecked()? 1: 2;
			else if (type == 4)
				fragment.paramGroup.osdMode = fragment.secondSwitch.isChecked()? 1: 2;
			else if (type == 5)
				fragment.paramGroup.startSoundSwitch = fragment.thirdSwitch.isChecked()? 1: 2;
			else if (type == 1)
				fragment.paramGroup.ridFog = fragment.seekBar.getProgress();
			else if (type == 2)
				fragment.paramGroup.gSensor = fragment.modeSpinner.getSelectedItemPosition();
			else if (type == 3)
				fragment.paramGroup.cycleRecordTime = fragment.rateSpinner.getSelectedItemPosition();
		} else {
			ToastUtil.showShort(R.string.tips_request_fail);
			// Only switch types are toggled back to their earlier state; types 1 to 3 leave their
			// widget as it is.
			if (type == 0) {
				fragment.firstSwitch.setChecked(fragment.firstSwitch.isChecked() ? false : true);
			} else if (type == 4) {
				fragment.secondSwitch.setChecked(fragment.secondSwitch.isChecked() ? false : true);
			} else if (type == 5) {
				fragment.thirdSwitch.setChecked(fragment.thirdSwitch.isChecked() ? false
						: true);
			} else if (type == 1) {

			} else if (type == 2) {

			} else if (type == 3) {

			}
		}
	}

}
