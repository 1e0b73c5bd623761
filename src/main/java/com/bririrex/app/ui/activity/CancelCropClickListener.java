/*
 * Cancels the crop screen: it flags the activity as cancelled, closes the dialog, stops playback,
 * empties the temp directories and finishes the activity.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class CancelCropClickListener implements View.OnClickListener {
	final ShareVideoCropActivity activity;
	final MessageCancelDialog dialog;

	CancelCropClickListener(ShareVideoCropActivity a, MessageCancelDialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// This is set first because CropProgressListener and CropTaskCallback read it in
		// isCancelled(), and CropTaskCallback and CropToFileTask skip their follow-up work when it
		// is true.
		activity.cancelled = true;
		dialog.dismiss();
		activity.playerLib.stop();
		FileUtils.deleteFilesExcept(VideoOperateService.getTempDir(activity.cachePath), (String[]) null);
		// The alternate cache directory is only cleared when it is in use.
		if (activity.useAltCachePath) {
			FileUtils.deleteFilesExcept(VideoOperateService.getTempDir(activity.cachePathAlt), (String[]) null);
		}

		// Stops any conversion still running for this crop.
		SdkManager.getInstance().messageManager.stopConversion();
		activity.finish();
	}
}
