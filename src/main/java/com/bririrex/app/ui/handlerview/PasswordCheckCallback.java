/*
 * Confirm listener for the password check before a device firmware upload. A true result uploads
 * to the owner's camera, unless the camera is disconnected, has no usable SD card, or an upload is
 * already running. A false result may reopen password entry and always toasts that the password is
 * incorrect. Every path returns true.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Intent;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

/**
 * 密码跳转回调
 */
class PasswordCheckCallback implements ConfirmListener {

	final UpgradeHandler owner;

	PasswordCheckCallback(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public boolean onConfirm(Object result, boolean apply) {
		// The result must be a Boolean: another type throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		if((Boolean)result){
			if(!owner.camera.isConnected){
				return true;
			}
			if (!owner.camera.isSdcardUsable()) {
				// 提示无SD卡
				ToastUtil.showShort(R.string.fibbo_sd_tip);
				return true;
			}
			// Avoids starting a second upload while one is in progress.
			if (owner.updateManager.isUploading)
				return true;

			// For a PlaneDevice the state is posted before the upload: STATE_DONE when flying,
			// STATE_IDLE otherwise.
			if(owner.camera instanceof PlaneDevice){
				PlaneDevice planeDevice = (PlaneDevice) owner.camera;
				if(planeDevice.isFlying){
					owner.postStateChange(FileProgress.STATE_DONE);
				}else{
					owner.postStateChange(FileProgress.STATE_IDLE);
				}
			}
			owner.updateManager.uploadDeviceFw(owner.camera, owner.updateCallback);
		}else{
			// 获取摄像机的安全类型
			int authType = owner.mediaCache.wifiHelper.getSecurityType(owner.camera.ssid);
			// Only security type 3 opens PwdInputActivity with the device uuid and bssid;
			// SINGLE_TOP reuses that activity if it is already on top.
			if (3 == authType) {
				Intent pwdIntent = new Intent(owner.context, PwdInputActivity.class);
				pwdIntent.putExtra("extra_uuid", owner.camera.devUuid);
				pwdIntent.putExtra("extra_bssid", owner.camera.bssid);
				pwdIntent.putExtra("key_into_view", 0);
				pwdIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				owner.context.startActivity(pwdIntent);
			}
			ToastUtil.showShort(R.string.pwd_incorrect);
		}
		return true;
	}
}
