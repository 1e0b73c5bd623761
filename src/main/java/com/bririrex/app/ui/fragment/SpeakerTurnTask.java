/*
 * Saves the voice seek bar's level as speaker_turn in the background. On success it stores the
 * level as the cached sound value; on failure it shows a toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.ui.connect.ToastUtil;

class SpeakerTurnTask extends AsyncTask<Object, Object, Integer> {
	final SpeakerVoiceChangeListener listener;

	SpeakerTurnTask(SpeakerVoiceChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		ValueMaps values = new ValueMaps();
		// The level is read from the seek bar when the task runs, and it is read again in
		// onPostExecute.
		values.intValues.put("speaker_turn", listener.fragment.voiceSeekBar.getVoice());
		return listener.fragment.deviceManager.saveParams(listener.fragment.deviceInfo, values).faultNo;
	}

	@Override
	protected void onPostExecute(Integer code) {
		if (!listener.fragment.isVisible())
			return;
		if (code == 0) {
			listener.fragment.deviceInfo.params.sound = listener.fragment.voiceSeekBar.getVoice();
		} else {
			ToastUtil.showShort(R.string.tips_request_fail);
		}
	}

}
