/*
 * Holder callback for a failed download. It hides the play icon and progress wheel, resets the
 * wheel to the download title at zero, and toasts a failure message.
 */
package com.bririrex.app.ui.handlerview;

import java.text.MessageFormat;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class ErrorBinder implements HolderCallback {

	final VideoDownLockView view;

	ErrorBinder(VideoDownLockView videodownlockview) {
		view = videodownlockview;
	}

	@Override
	public void onViewHolder(VideoViewHolder holder) {
		holder.playIcon.setVisibility(View.GONE);
		holder.progressWheel.setVisibility(View.GONE);
		holder.progressWheel.setText(view.getStringOrEmpty(R.string.download_title));
		holder.progressWheel.setProgress(0);
		// The file name is argument 0 to MessageFormat, filling the failure string's placeholder.
		ToastUtil.showShort(MessageFormat.format(view.getStringOrEmpty(R.string.setting_downlock_failed), holder.fileItem.fileName));
	}
}
