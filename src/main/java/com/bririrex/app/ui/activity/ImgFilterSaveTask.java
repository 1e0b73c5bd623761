/*
 * Saves the edited image in the background and then leaves the editor. onPreExecute shows a
 * loading dialog and hides the save controls. doInBackground renders the GPU image, together with
 * the optional content layer and watermark, into one bitmap, writes it as a JPEG and refreshes the
 * media store. onPostExecute closes the dialog and, depending on the result, either finishes the
 * activity or restores the controls and shows an error. The result is 0 on success and -1 on
 * failure.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.imagecache.ImageCache;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

/**
 * 保存图片线程
 */
class ImgFilterSaveTask extends AsyncTask<Object, Integer, Integer> {
	
	final ImgFilterActivity activity;
	
	ImgFilterSaveTask(ImgFilterActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns 0 when the image was written and -1 when the capture returned null or memory ran out
	 * twice.
	 */
	protected Integer saveImage(Object... pams) {
		int result = 0;
		try {
			// The content layer is included only when it is visible and showContentLayer is set;
			// otherwise null is passed. The watermark flag follows the watermark view's
			// visibility.
			Bitmap bitmap = UiUtils.captureView(activity.getBaseContext(),
					activity.contentLayout.getVisibility() == View.VISIBLE && activity.showContentLayer ? activity.contentLayout : null,
					activity.gpuImageView.getGPUImage().c(), activity.gpuImageView.getWidth(), activity.gpuImageView.getHeight(), activity.watermarkView.getVisibility() == View.VISIBLE);
			if(bitmap != null) {
				// outputPath is set before the write so that showResult can hand the same path to
				// the done screen.
				activity.outputPath = activity.makeOutputPath(activity.imagePath);
				ImageUtils.saveBitmapAsJpeg(bitmap, activity.outputPath);
				
				activity.refreshMediaStore();
			} else {
				result = -1;
			}
		} catch(OutOfMemoryError e) {
			// Frees cached images and requests garbage collection, then repeats the same capture
			// and save once.
			ImageCache.getInstance().clearMemory();
			System.gc();
			try {
				Bitmap bitmap = UiUtils.captureView(activity.getBaseContext(),
						activity.contentLayout.getVisibility() == View.VISIBLE && activity.showContentLayer ? activity.contentLayout : null,
						activity.gpuImageView.getGPUImage().c(), activity.gpuImageView.getWidth(), activity.gpuImageView.getHeight(), activity.watermarkView.getVisibility() == View.VISIBLE);
				if(bitmap != null) {
					activity.outputPath = activity.makeOutputPath(activity.imagePath);
					ImageUtils.saveBitmapAsJpeg(bitmap, activity.outputPath);
					
					activity.refreshMediaStore();
				} else {
					result = -1;
				}
			} catch(OutOfMemoryError e2) {
				Logger.error("ImgFilterActivity", e2);
				result = -1;
			}
		}
		return result;
	}
	
	protected void showResult(Integer result) {
		// The dialog is dismissed and set to null so that no later code touches a closed dialog.
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		
		if(result == 0) {
			// The done screen is opened only when shouldOpenDone is set; in both cases the editor
			// reports success and closes.
			if(activity.shouldOpenDone) {
				Intent intent = new Intent(activity.getBaseContext(), ImgFilterDoneActivity.class);
				intent.putExtra("img_url", activity.outputPath);
				activity.startActivity(intent);
			}
			activity.finishWithResult(true);
			activity.finish();
		} else {
			// Brings back the save controls hidden in onPreExecute, so the user can try again.
			activity.contentLayout.findViewById(R.id.saveLayout).setVisibility(View.VISIBLE);
			ToastUtil.showLong(R.string.pic_edit_save_fail);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return saveImage(params);
	}


	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}


	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work; the dialog is stored on the activity
		// so that showResult can close it.
		activity.progressDialog = LoadingDialog.show(activity.getSafeContext(), activity.getString(R.string.pic_edit_saving_img));
        activity.progressDialog.setProgress(10);
		activity.contentLayout.findViewById(R.id.saveLayout).setVisibility(View.INVISIBLE);
	}
}
