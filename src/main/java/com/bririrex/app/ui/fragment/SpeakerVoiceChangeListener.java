/*
 * Starts a SpeakerTurnTask for each voice change reported by the widget; the task reads the level
 * from the seek bar itself.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.VoiceChangeListener;

class SpeakerVoiceChangeListener implements VoiceChangeListener {
	final SettingDeviceParamsFragment fragment;

	SpeakerVoiceChangeListener(SettingDeviceParamsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onValueChanged(int voice) {
		SystemUtils.executeTask(new SpeakerTurnTask(this));
	}
}
