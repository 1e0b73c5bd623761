/*
 * Handles taps on the parameter lists. In mode 4 or 3, a tap on the already selected quality or
 * display mode is ignored. Any other tap starts a ParamsApplyTask with the tapped position.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.utils.SystemUtils;

class ParamsItemClickListener implements AdapterView.OnItemClickListener {
	final SettingDeviceParamsFragment fragment;

	ParamsItemClickListener(SettingDeviceParamsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(fragment.mode == 4){
			if(position == fragment.deviceInfo.params.graphicQC) return;
		} else if(fragment.mode == 3){
			if(position == fragment.deviceInfo.params.displayMode) return;
		}
		SystemUtils.executeTask(new ParamsApplyTask(this, position));
	}
}
