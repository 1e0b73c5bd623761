/*
 * Saves the edited S3 settings to the camera through the SDK data manager in the background,
 * showing a loading dialog from onPreExecute until the result arrives. The response's faultNo is
 * the task result. Zero shows a success toast and closes the activity with an exit animation; any
 * other value shows a failure toast and keeps the form open.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ConnectInfo;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

/**
 * 保存Aws配置信息任务
 */
class SaveS3InfoTask extends AsyncTask<Object, Integer, Integer> {

	final AwsS3Activity activity;
	final ConnectInfo info;
	LoadingDialog progressDialog = null;

	SaveS3InfoTask(AwsS3Activity activity, ConnectInfo info) {
		this.activity = activity;
		this.info = info;
	}

	protected Integer saveInfo(Object... arg0) {
		Response response = SdkManager.getInstance().dataManager.setS3BucketAuth(activity.camera, info);
		return response.faultNo;
	}

	protected void showSaveResult(Integer result) {
		// The dialog is dismissed at most once; clearing the field keeps a later call from
		// dismissing it again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (result == 0) {
			Toast.makeText(activity, R.string.aws_s3_save_success, Toast.LENGTH_LONG).show();
			activity.finish();
			// The transition is set straight after finish so it replaces the default exit
			// animation.
			activity.overridePendingTransition(R.anim.activity_normal, R.anim.activity_window_exit);
		} else {
			Toast.makeText(activity, R.string.aws_s3_save_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = LoadingDialog.show(activity, activity.getResources().getString(R.string.aws_s3_saving));
		progressDialog.setProgress(10);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return saveInfo(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showSaveResult(result);
	}
}
