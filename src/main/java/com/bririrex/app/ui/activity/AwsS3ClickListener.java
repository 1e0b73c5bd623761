/*
 * Click listener that saves the AWS S3 settings: any click on the view it is attached to calls the
 * activity's saveSettings.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AwsS3ClickListener implements View.OnClickListener {

	final AwsS3Activity activity;

	AwsS3ClickListener(AwsS3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSettings();
	}
}
