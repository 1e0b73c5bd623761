/*
 * Applies one chosen list position to the device in the background, then updates the cached
 * parameters and the list on the UI thread. Mode 4 sends image quality as a string and mode 3
 * sends the display mode as an int. In mode 4, success also sets the push manager's quality and
 * recomputes the recording-time title and summary.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class ParamsApplyTask extends AsyncTask<Object, Object, Integer> {
	final ParamsItemClickListener listener;
	final int value;

	ParamsApplyTask(ParamsItemClickListener listener, int value) {
		this.listener = listener;
		this.value = value;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		ValueMaps values = new ValueMaps();
		if(listener.fragment.mode == 4){
			// Positions 0, 1 and 2 map to "high", "middle" and "low".
			String video_quality = JsonUtils.mapIntToString(value,
					new int[] { 0, 1, 2 },
					new String[] { "high", "middle", "low" });
			values.stringValues.put("image_quality", video_quality);
		} else if(listener.fragment.mode == 3){
			values.intValues.put("display_mode", value);
		}
		int code = listener.fragment.deviceManager.saveParams(listener.fragment.deviceInfo, values).faultNo;
		if(code == 0 && listener.fragment.mode == 4){
			SdkManager.getInstance().pushManager.setQuality(value);
		}
		return code;
	}

	@Override
	protected void onPostExecute(Integer code) {
		if (!listener.fragment.isVisible()) return;
		if(listener.fragment.deviceInfo.params == null) return;
		if (code == 0) {
			if(listener.fragment.mode == 4){
				listener.fragment.deviceInfo.params.graphicQC = value;
				listener.fragment.firstAdapter.setSelectedIndex(value);
				// The bitrate result is used as seconds and multiplied by 1000 for
				// formatElapsedTime, so 3600 becomes 3,600,000.
				int totalSecond = listener.fragment.deviceInfo.params.calcBitrate(value, false);
				String titleText = listener.fragment.loadString(R.string.setting_device_rec_time);
				String timeText = String.format(listener.fragment.timeFormat, String.valueOf(DateUtils.formatElapsedTime(totalSecond * 1000)));
				listener.fragment.titleView.setText(titleText + ": " + listener.fragment.firstItems[listener.fragment.deviceInfo.params.graphicQC]);
				listener.fragment.summaryView.setText(timeText);
			} else if(listener.fragment.mode == 3){
				listener.fragment.deviceInfo.params.displayMode = value;
				listener.fragment.secondAdapter.setSelectedIndex(value);
			}
		} else {
			ToastUtil.showShort(R.string.tips_request_fail);
		}
	}

}
