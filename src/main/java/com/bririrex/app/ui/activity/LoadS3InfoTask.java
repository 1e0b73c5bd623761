/*
 * Loads the camera's S3 bucket settings in the background through the SDK data manager and fills
 * the AWS S3 form on the UI thread. A nonzero faultNo leaves the form untouched.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ConnectInfo;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.Logger;

class LoadS3InfoTask extends AsyncTask<Object, Integer, Response> {
	final AwsS3Activity activity;

	LoadS3InfoTask(AwsS3Activity activity) {
		this.activity = activity;
	}

	protected Response loadInfo(Object... arg0) {
		return SdkManager.getInstance().dataManager.getS3BucketAuth(activity.camera);
	}

	protected void showInfo(Response result) {
		if (result.faultNo == 0) {
			ConnectInfo info = (ConnectInfo) result.payload;
			// ConnectInfo fields carry the S3 values: ssid fills the server box, bssid the user,
			// ipAddr the password, and password selects the time zone.
			activity.serverEdit.setText(info.ssid);
			activity.userEdit.setText(info.bssid);
			activity.passwordEdit.setText(info.ipAddr);
			activity.timeZoneSpinner.setSelection(activity.findTimeZoneIndex(info.password));
			try {
				// macAddr holds a time as total minutes and is split into hours and minutes; for
				// example, 135 gives hour 2 and minute 15. A non-numeric value throws, is logged,
				// and leaves both boxes as they were.
				int totalMins = Integer.valueOf(info.macAddr);
				int hour = totalMins / 60;
				int minute = totalMins % 60;
				activity.hourEdit.setText(String.valueOf(hour));
				activity.minuteEdit.setText(String.valueOf(minute));
			} catch (Exception e) {
				Logger.error("AwsS3Activity", e);
			}
		}
	}

	@Override
	protected Response doInBackground(Object... params) {
		return loadInfo(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		showInfo(result);
	}
}
