/*
 * Confirmation callback for saving AWS settings. When the dialog result is true, it passes the
 * ConnectInfo held from construction to the activity's submitConfig. The result must be a Boolean,
 * because it is cast directly.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.ConnectInfo;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

/**
 * 保存AWS信息的确认框
 */
class AwsS3ConfirmCallback implements ConfirmListener {

	final AwsS3Activity activity;
	final ConnectInfo info;

	AwsS3ConfirmCallback(AwsS3Activity activity, ConnectInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public boolean onConfirm(Object result, boolean isDelay) {
		if ((Boolean) result) {
			// Submission is skipped when the activity is no longer resumed, so a confirmation that
			// arrives after the screen has gone away is dropped.
			if (activity.isResumed()) {
				if ((Boolean) result) {
					activity.submitConfig(info);
				} else {
					ToastUtil.showShort(R.string.cmn_config_cancel);
				}
			}
		}
		// Returns true for every outcome, including a false result.
		return true;
	}
}
