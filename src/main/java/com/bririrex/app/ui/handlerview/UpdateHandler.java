/*
 * Message handler that drives the upgrade UI for UpgradeHandler. Callbacks post numbered messages,
 * and each case updates shared owner state (upgradePending, installProgress, progressDialog,
 * deviceProgressDialog) and the dialogs. Messages 1, 2, 4 and 5 come from DownloadListener; 257 to
 * 260 come from UploadCallback and UploadStepListener for upload start, progress, success and
 * failure. 459011 ends a version check and is acted on only while upgradePending is set.
 * installProgress is created at upload start and set to null on several completion and failure
 * paths.
 */
package com.bririrex.app.ui.handlerview;

import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class UpdateHandler extends WeakHandler<UpgradeHandler> {

	/**
	 * All work goes through owner; the referent is handed to WeakHandler separately.
	 */
	final UpgradeHandler owner;

	UpdateHandler(UpgradeHandler owner, UpgradeHandler referent) {
		super(referent);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			// Total size goes in the second argument with -1 in the first; message 2 swaps the
			// positions for bytes done.
			owner.updateDownloadProgress(-1, (Long) msg.obj);
			break;

		case 2:
			owner.updateDownloadProgress((Long) msg.obj, -1);
			break;

		case 6:
			Logger.debug("UpdateHandler", "DOWN_FINISH 1");
			// Clearing the flag makes DownloadListener drop any later download events.
			owner.upgradePending = false;
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			// Installs only when a warning dialog exists and is not showing.
			if (owner.warnDialog != null && !owner.warnDialog.isShowing()) {
				owner.installNewVersion();
			}
			break;

		case 4:
			// Message 4 is a download error and 5 a completed download; both only close the
			// download dialog and drop its reference.
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
			break;

		case 5: {
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
		}
			break;

		case 459011: {
			Boolean result = (Boolean) msg.obj;
			Logger.debug("UpdateHandler", "check finish 0");
			// The empty view is updated before the pending check, so it matches the list even when
			// the result is ignored.
			if(owner.emptyView!=null){
				owner.emptyView.setVisibility(owner.updateManager.updateInfoList.isEmpty() ? View.GONE : View.VISIBLE);
			}
			// A result that arrives while nothing is pending is ignored; otherwise the flag is
			// cleared so the result is handled once.
			if(!owner.upgradePending){
				Logger.debug("UpdateHandler", "check finish 1");
				return;
			}
			owner.upgradePending = false;
			if (!result) {
				Logger.debug("UpdateHandler", "check finish 2");
				ToastUtil.showLong(R.string.upgrade_check_device_ver_failed);
				return;
			}
			LoadingDialog.dismissAll();
			Logger.debug("UpdateHandler", "check finish 3");
			// A non-empty update list opens the update detail with code -1 and no device.
			if (owner.updateManager.updateInfoList.size() > 0) {
				// 检查如果需要升级,则下载
				owner.showUpdateDetail(-1,null);
				return;
			}
			Logger.debug("UpdateHandler", "check finish 4");
			// With no updates, a message dialog shows the tip string.
			String title = owner.getString(R.string.tip);
			owner.showMessageDialog(title, null);
		}
			break;

		case 257:
			// Message 257 opens the updating dialog only for a STATE_RUNNING transfer;
			// UploadStepListener sets that state, while UploadCallback sets none.
			if (owner.installProgress != null && owner.installProgress.state == FileProgress.STATE_RUNNING) {
				owner.showDeviceUpdatingDialog(FileProgress.STATE_RUNNING);
			}
			break;

		case 258:

			// Message 258 creates a missing dialog or reshows a hidden one, then applies the
			// percent and the describeProgress text.
			if (owner.deviceProgressDialog == null) {
				owner.showDeviceUpdatingDialog(owner.installProgress.state);
			}
			else if(!owner.deviceProgressDialog.isShowing()){
				owner.deviceProgressDialog.show(60);
			}

			if (owner.deviceProgressDialog != null) {
				int percent = owner.installProgress.getProgressPercent();
				String size = owner.describeProgress(owner.installProgress);
				owner.deviceProgressDialog.setProgress(percent, size);
			}
			Logger.debug("UpdateHandler", "uploadInfo loadSize = " + owner.installProgress.doneBytes);
			break;

		case 259:
			Logger.debug("UpdateHandler", "UPLOAD_DONE model = " + owner.installProgress.state);
			// A STATE_RUNNING upload, which comes from UploadStepListener, stores the first update
			// file name on the plane file, clears the list, notifies 459009 and returns without
			// the success handling.
			if(owner.installProgress.state == FileProgress.STATE_RUNNING){
				if (!owner.updateManager.updateInfoList.isEmpty()) {
					
					SdkManager.getInstance().planeManager.planeFile.filePath = owner.updateManager.updateInfoList.get(0).fileName;
					owner.updateManager.updateInfoList.clear();
					owner.updateManager.notifyMessage(459009, null);
					owner.installProgress = null;
				}
				return;
			}
			
			
			
			// A flying PlaneDevice resets the dialog to the pushing title at 0% and returns,
			// keeping installProgress; other devices refresh their version.
			if((owner.camera!=null) && (owner.camera instanceof PlaneDevice)){
				PlaneDevice planeDevice = (PlaneDevice) owner.camera;
				if(planeDevice.isFlying){
					owner.deviceProgressDialog.setTitleText(owner.getString(R.string.setting_dlg_update_pushing_ver));
					owner.deviceProgressDialog.setProgress(0, "0%");
					return;
				}
				
				owner.installProgress = null;
				owner.updateDeviceVersion();
			}else{
				owner.updateDeviceVersion();
			}
			
			if (owner.deviceProgressDialog != null) {
				owner.deviceProgressDialog.dismiss();
			}
			String tip = owner.getString(R.string.setting_dlg_update_success);
			// A PlaneDevice with no updates left shows a loading dialog with the camera prompt,
			// and its dismissal shows the done tip; any other device gets a success toast.
			if((owner.camera!=null) && (owner.camera instanceof PlaneDevice)){
				if(owner.updateManager.updateInfoList.isEmpty()){
					String tip2 = owner.getString(R.string.package_upgrade_camera_prompt);
					LoadingDialog LoadingDialog = com.bririrex.app.ui.widget.dialog.LoadingDialog.create(owner.context, tip2);
					LoadingDialog.show(120);
					LoadingDialog.setOnDismissListener(new UpdateDismissListener(this));
				}
			}else{
				ToastUtil.showShort(tip);
			}

			// Reached on every non-returning path of 259, so handshaking resumes after each
			// completed upload that does not stop early.
			ShakeHandsService.setHandshakeEnabled(true);
			break;

		case 260: {
			// Message 260 chooses the tip from the state: STATE_DONE and STATE_RUNNING have their
			// own texts, and a null or other state keeps the generic failure text.
			tip = owner.getString(R.string.setting_dlg_update_failed);
			if (owner.installProgress != null) {
				if (owner.installProgress.state == FileProgress.STATE_DONE) {
					tip = owner.getString(R.string.setting_dlg_update_swich_tip);
				} else if (owner.installProgress.state == FileProgress.STATE_RUNNING) {
					tip = owner.getString(R.string.setting_dlg_update_tip);
				}
			}
			if (owner.deviceProgressDialog != null) {
				owner.deviceProgressDialog.dismiss();
				owner.deviceProgressDialog = null;
			}
			owner.installProgress = null;
			ToastUtil.showLong(tip);
		}
			break;

		case 513:
			// Message 513 only retitles an existing device dialog.
			if (owner.deviceProgressDialog != null) {
				owner.deviceProgressDialog.setTitleText(owner.getString(R.string.setting_dlg_update_pushing_ver));
			}
			break;

		case 515: {
			// Message 515 clears the progress, closes the dialog and refreshes the device version,
			// without the toast or the handshake change of 259.
			owner.installProgress = null;
			if (owner.deviceProgressDialog != null) {
				owner.deviceProgressDialog.dismiss();
			}
			owner.updateDeviceVersion();
		}
			break;

		case 514:
			// Message 514 works like 258 but labels progress with the plain percent, so 42 becomes
			// "42%".
			if (owner.deviceProgressDialog == null) {
				owner.showDeviceUpdatingDialog(owner.installProgress.state);
			}
			else if(!owner.deviceProgressDialog.isShowing()){
				owner.deviceProgressDialog.show(60);
			}
			if (owner.deviceProgressDialog != null) {
				int percent = owner.installProgress.getProgressPercent();
				String tip2= percent+"%";
				owner.deviceProgressDialog.setProgress(percent, tip2);
			}
			break;

		case 516:
			// Message 516 is ignored when there is no installProgress; otherwise the dialog is
			// cleared and an error message dialog is shown.
			if(owner.installProgress == null){
				Logger.warn("UpdateHandler","UPGRADE_ERR uploadInfo==null");
				return;
			}
			String upgradeErr = owner.getString(R.string.setting_dlg_update_ver_err_failed);
			if (owner.deviceProgressDialog != null) {
				owner.deviceProgressDialog.dismiss();
				owner.deviceProgressDialog = null;
			}
			owner.installProgress = null;

			owner.showMessageDialog(upgradeErr, null);
			break;

		default:
			break;
		}
	}

}
