/*
 * Applies download and firmware-upload events to SlideAboutActivity, chosen by the message's what
 * code. Codes 1 to 6 update download progress or close the download dialog. Codes 258 to 260 drive
 * the upload progress dialog, the 15% starting point, the handshake switch and the final
 * device-store update.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.widget.WeakHandler;

class SlideAboutHandler extends WeakHandler<SlideAboutActivity> {
	final SlideAboutActivity activity;

	SlideAboutHandler(SlideAboutActivity activity, SlideAboutActivity owner) {
		super(owner);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.updateProgress(-1, (Long) msg.obj);
			break;
		case 2:
			activity.updateProgress((Long) msg.obj, -1);
			break;
		case 3:
			if (activity.downloadDialog != null) {
				activity.downloadDialog.dismiss();
			}
			break;
		case 4:
			if (activity.downloadDialog != null) {
				activity.downloadDialog.dismiss();
			}
			break;
		case 5:
			if (activity.downloadDialog != null) {
				activity.downloadDialog.dismiss();
			}
			break;
		case 6:
			if (activity.downloadDialog != null) {
				activity.downloadDialog.dismiss();
			}
			// Message 6 must carry a Boolean, as SlideAboutPostMessageRunnable sends. It is
			// unboxed and passed on as the audio flag.
			boolean isAudio = (Boolean) msg.obj;
			activity.openOrDownloadFile(isAudio);
			break;
		case 258:
			if (activity.loadingDialog == null) {
				return;
			}
			// Before the updating phase, done bytes are scaled by 0.15 before the percent is read;
			// for example, 1000 becomes 150.
			if (!activity.updating) {
				activity.storageItem.doneBytes *= 0.15f;
			}
			int percent = activity.storageItem.getProgressPercent();
			activity.loadingDialog.setProgress(percent, activity.formatFileProgress(activity.storageItem));
			break;
		case 259:
			// The first 259 message enters the updating phase. Done bytes start at 15% of the
			// total (a total of 2000 gives 300), handshakes are paused, and the continue timer is
			// started with 30000 ms. A second 259 message ends the update: it clears the dialog,
			// timer and item, and writes the device on a separate thread.
			if (!activity.updating) {
				activity.updating = true;
				activity.storageItem.doneBytes = (long) (activity.storageItem.totalBytes * 0.15f);
				// 禁止HB
				ShakeHandsService.setHandshakeEnabled(false);
				// 启动倒计时
				activity.startContinueTimer(activity.storageItem, 30 * 1000);
				activity.selectCurrentFile();
			} else {
				ToastUtil.showShort(2131099934);
				// 关闭加载框
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
					activity.loadingDialog = null;
				}
				// 关闭监听
				if (activity.updateTimer != null) {
					activity.updateTimer.cancel();
				}
				activity.storageItem = null;

				// 在线程中更新设备数据
				new Thread(new SlideAboutUploadDoneRunnable(SlideAboutHandler.this), "slide_about_upload_done").start();

				ToastUtil.showShort(R.string.mine_info_upgrading);
			}
			break;
		case 260:
			ToastUtil.showShort(R.string.update_msg_upload_file_fail);
			// A failed upload turns handshakes back on and drops the dialog, timer and item, as
			// the finishing path does.
			ShakeHandsService.setHandshakeEnabled(true);
			// 关闭加载框
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			// 关闭监听
			if (activity.updateTimer != null) {
				activity.updateTimer.cancel();
			}
			activity.storageItem = null;
			break;
		default:
			break;
		}
	}
}
