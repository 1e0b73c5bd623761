/*
 * Shows the app's version and the update packages that the SDK's download manager holds, and
 * drives the app and device-firmware update flow. onCreate registers this activity for two manager
 * messages and installs the download and upload listeners; onDestroy removes them. Update checks
 * go through ConnectDialogs Wi-Fi listeners. openOrDownloadFile either opens a downloaded APK for
 * install or picks a device that needs newer firmware and asks for confirmation. Once that device
 * reports connected in onConfigClear, its firmware is uploaded with transferListener. Callbacks
 * reach the views through runnables posted to uiHandler, and the helper classes share state
 * through the package-visible fields.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.update.UpdaterMgr;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.callback2.BaseCallback;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * app升级检测界面
 */

public class SlideAboutActivity extends DeviceAssociationActivity implements View.OnClickListener,
		MessageListener {
	final int MODE_LOCAL = 1;
	final int MODE_REMOTE = 2;
	final int MODE_CLOUD = 3;
	final int MODE_PHOTO = 4;
	final int MODE_VIDEO = 5;
	final int MODE_AUDIO = 6;

	final int MSG_PROGRESS = 0x101;
	final int MSG_DONE = 0x102;
	final int MSG_ERROR = 0x103;
	final int MSG_CANCEL = 0x104;

	private TextView titleView, versionView;
	ListView fileListView;
	private ImageView emptyHintIcon;
	ImageView listHintIcon;
	private SlideAboutListAdapter fileAdapter;
	List<UpdateInfo> fileList;
	UpdaterMgr fileManager;
	TransferListener transferListener;
	FileProgress storageItem;
	boolean updating = false;
	/**
	 * Denominator for the progress percentage: the selected package's fileSize when a package is
	 * attached, otherwise the total size the download reports.
	 */
	private long currentFileSize;
	/**
	 * The download listener that is also installed as fileManager.errorListener; when its
	 * attachment is set, it is cast to UpdateInfo to name the package in the progress dialog.
	 */
	private BaseCallback selectedItem;
	Device currentDevice;
	/**
	 * downloadDialog is created lazily by updateProgress and reused for later progress reports.
	 */
	ProgressDialog loadingDialog, downloadDialog;
	CancelableTimer updateTimer;

	WeakHandler<SlideAboutActivity> uiHandler;

	public SlideAboutActivity() {
		// Backs fileAdapter; refreshFileList refills it from the manager's updateInfoList.
		fileList = new ArrayList<UpdateInfo>();
		// onMessage and postUiRefresh post their runnables through this handler.
		this.uiHandler = new SlideAboutHandler(this, this);
	}

	/**
	 * Converts bytes to MiB and cuts the decimal text to two places instead of rounding. For
	 * example, 1572864 bytes gives 1.5, which is padded to "1.5000"; the integer part "1" has
	 * length 1, so 4 characters are kept: "1.50MB".
	 */
	private String formatSize(long size) {
		float mbSize = size / 1024f / 1024f;
		String rawText = String.valueOf(mbSize) + "000";
		rawText = rawText.substring(0, String.valueOf((int) mbSize).length() + 3);
		return rawText + "MB";
	}

	/**
	 * Builds "done/total(percent%)". For example, 25 of 100 bytes gives 25%. The result is empty
	 * when totalBytes is 0 or less, which also avoids dividing by zero.
	 */
	String formatFileProgress(FileProgress file) {
		StringBuilder progressText = new StringBuilder();
		if (file.totalBytes > 0) {
			progressText.append(file.getDoneSizeText()).append("/")
					.append(file.getTotalSizeText()).append("(")
					.append(file.doneBytes * 100l / file.totalBytes).append("%)");
		}
		return progressText.toString();
	}

	String describeFileStatus(UpdateInfo updateInfo) {
		// The downloaded flag alone is not enough; the package file must still exist on disk,
		// otherwise the check label is shown.
		if (updateInfo.isDownload && new File(updateInfo.localFilePath).exists()) {
			// A nonzero download error code marks a downloaded package as ignored; only code 0
			// reports it as downloaded.
			return updateInfo.downErrcode != 0 ? getString(R.string.update_ignore) : getString(R.string.update_download);
		} else {
			return getString(R.string.update_check);
		}
	}

	String formatMessage(String rawText) {
		if (StringUtils.isEmpty(rawText)) {
			return getString(R.string.up_no_desc);
		}
		// Server text carries line breaks as the two characters backslash and n, and this turns
		// them into real newlines.
		return rawText.replace("\\n", "\n");
	}

	/**
	 * With an unknown total and an existing dialog, a hidden dialog is given a provisional 60.
	 * Otherwise the message names the shortened file name and version of the attached package, and
	 * the dialog is created or its message replaced before the percentage is set.
	 */
	void updateProgress(long finishSize, long totalSize) {
		if (totalSize <= 0 && downloadDialog != null) {
			if (!downloadDialog.isShowing()) {
				downloadDialog.setProgress(60);
			}
		} else {
			String progressMessage = getString(R.string.connect_downlading);
			if (selectedItem != null && selectedItem.attachment != null) {
				currentFileSize = ((UpdateInfo) selectedItem.attachment).fileSize;
				progressMessage = getString(R.string.connect_downlading) + "\n["
						+ FileUtils.shortenFileName(((UpdateInfo) selectedItem.attachment).fileName)
						+ "-" + ((UpdateInfo) selectedItem.attachment).version + "]";
			} else {
				currentFileSize = totalSize;
			}
			if (downloadDialog == null) {
				// Open confirm dialogs are dismissed so they do not stay over the new progress
				// dialog.
				ConfirmDialog.dismissAll();
				downloadDialog = new ProgressDialog(this, 100, progressMessage);
			} else {
				downloadDialog.setMessage(progressMessage);
			}
		}
		// Integer percentage, e.g. 5 MB done of 20 MB gives 25. A size of zero or less gives 0.
		int progressPercent = currentFileSize > 0 ? (int) (finishSize * 100 / currentFileSize) : 0;
		downloadDialog.setProgress(progressPercent, formatProgress(currentFileSize, finishSize));
	}

	void startContinueTimer(FileProgress item, int placeholder) {
		updateTimer = new CancelableTimer("update_continue_timer");
		// Spreads the remaining bytes over the given milliseconds, cut to whole seconds. For
		// example, 10,000,000 bytes with 5000 gives 2,000,000 bytes per tick; 1500 counts as one
		// second.
		long bytesPerSecond = item.getRemainingBytes() / (placeholder / 1000);
		// The task first runs one second after scheduling and then once every second.
		updateTimer.schedule(new SlideAboutProgressTimerTask(this, item, bytesPerSecond), 1000, 1000);
	}

	/**
	 * totalSize comes first. For example, 5 MiB done of 20 MiB gives "5.00MB/20.00MB(25%)".
	 */
	private String formatProgress(long totalSize, long finishSize) {
		StringBuilder progressText = new StringBuilder();
		if (totalSize > 0) {
			progressText.append(formatSize(finishSize)).append("/").append(formatSize(totalSize))
					.append("(").append((finishSize * 100l / totalSize)).append("%)");
		}
		return progressText.toString();
	}

	/**
	 * An existing downloaded package is opened for install. Otherwise the stale download state is
	 * cleared and saved. When isDirectDownload is true, a device whose firmware is older than a
	 * known package is also looked for and offered for update.
	 */
	void openOrDownloadFile(boolean isDirectDownload) {
		UpdateInfo updateInfo = fileManager.getDeviceUpdateInfo();
		File updateFile = new File(updateInfo.localFilePath);
		if (updateFile.exists() && updateInfo.isDownload) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(Uri.fromFile(updateFile),
					"application/vnd.android.package-archive");
			SlideAboutActivity.this.startActivity(installIntent);
		} else {
			updateInfo.clearDownloadState();
			fileManager.updateInfoDb.update(updateInfo);
			if (!isDirectDownload)
				return;
			List<Device> eligibleDevices = new ArrayList<Device>();
			ArrayList<Device> deviceList = new ArrayList<Device>();
			List<Device> allDevices = SdkManager.getInstance().dataManager.getDevices();
			// For each device, the first package whose model key matches and whose version is
			// newer decides that device; the break ends the package loop.
			for (Device device : allDevices) {
				for (UpdateInfo file : fileManager.updateInfoList) {
					// Custom_DOD builds match packages on the model key (updateSourceUrl); all others
					// use the plain model.
					if (GlobalConfig.productType == ProductType.Custom_DOD) {
						if (!file.model.equalsIgnoreCase(device.updateSourceUrl)) {
							continue;
						}
					} else {
						if (!file.model.equalsIgnoreCase(device.model)) {
							continue;
						}
					}
					String deviceVer = device.version;
					String serverVer = file.version;
					// Argument order is device version first, then server version.
					if (UpdaterMgr.isVersionNewer(deviceVer, serverVer)) {
						// devices whose network is in the current Wi-Fi list are preferred
						boolean isOnWifi = false;
						for (WifiNetwork wifiDevice : liveStatus.wifiHelper.getScanResultList()) {
							if (device.ssid.equals(wifiDevice.ssid)) {
								isOnWifi = true;
								break;
							}
						}
						if (isOnWifi) {
							eligibleDevices.add(device);
							break;
						} else {
							deviceList.add(device);
						}
						break;
					}
				}
			}
			if (!eligibleDevices.isEmpty()) {
				Device targetDevice = null;
				// A connected device is preferred; otherwise the first eligible one is used.
				for (Device eligibleDevice : eligibleDevices) {
					if (eligibleDevice.isConnected) {
						targetDevice = eligibleDevice;
						break;
					}
				}
				if (targetDevice == null) {
					targetDevice = eligibleDevices.get(0);
				}
				if (targetDevice != null) {
					// The warning screen is shown before the confirm dialog when the device lacks
					// structured parameter support.
					if (!targetDevice.isParamsValid()) {
						Intent upgradePreparationIntent = new Intent(this, UpdateWarnActivity.class);
						upgradePreparationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(upgradePreparationIntent);
					}
				}
				MessageCancelDialog dialog = DialogFactory.createConfirmDialog(this,
						getString(R.string.common_notification_update_message));
				dialog.cancelable = true;
				// The confirm listener receives the chosen device so it can continue the update
				// for that device.
				dialog.setConfirmListener(new SlideAboutSelectClickListener(this, dialog, targetDevice));
				dialog.show();
			} else {
				// No device on a scanned network needs an update, so only a short toast is shown.
				ToastUtil.showShort(R.string.connect_app_no_up);
			}
		}
	}

	/**
	 * When ignoreStorageCheck is true, the method returns at once and downloadAll is not called.
	 */
	final void checkStorageSpace(final boolean ignoreStorageCheck) {
		if (ignoreStorageCheck) {
			return;
		}
		// The MiB value is cut by integer division, so 1.5 MiB is checked as 1.
		long requiredSpace = fileManager.getTotalSize();
		// A required size beyond the phone's free space (compared in MiB) shows the
		// not-enough-space prompt and returns without downloading.
		if (!SdkManager.getInstance().sessionManager.wifiScanner.hasEnoughSpace(requiredSpace / 1024L / 1024L)) {
			ConfirmDialog.dismissAll();
			MessageCancelDialog diag = DialogFactory.createConfirmDialog(this, String.format(this
					.getString(R.string.connect_tf_card_no_enough),
					FileUtils.formatSize(requiredSpace)));
			diag.cancelable = true;
			diag.setConfirmListener(new SlideAboutCancelClickListener(this, diag));
			diag.show();
			return;
		}
		// The download starts only after the space check passes.
		fileManager.downloadAll();
	}

	/**
	 * Hides each help row whose string resource is empty, then hides further rows per product
	 * type.
	 */
	private void updateButtonVisibility() {
		// No branch below sets recycling_layout visible, so it stays hidden for every product
		// type.
		findViewById(R.id.recycling_layout).setVisibility(View.GONE);
		String helpUrl = getString(2131099788);
		String cameraUrl = getString(R.string.help_camera_url);
		String upgradeDesc = getString(R.string.help_update_desc);
		String tfTip = getString(R.string.help_tf_tip);
		findViewById(2131559474).setVisibility(
				StringUtils.isEmpty(helpUrl) ? View.GONE : View.VISIBLE);
		findViewById(R.id.camera_info_layout).setVisibility(
				StringUtils.isEmpty(cameraUrl) ? View.GONE : View.VISIBLE);
		findViewById(R.id.update_desc_layout).setVisibility(
				StringUtils.isEmpty(upgradeDesc) ? View.GONE : View.VISIBLE);
		findViewById(R.id.tf_tip_layout).setVisibility(
				StringUtils.isEmpty(tfTip) ? View.GONE : View.VISIBLE);

		if (GlobalConfig.productType == ProductType.Youmera || GlobalConfig.productType == ProductType.Autoculus) {
			findViewById(R.id.recycling_layout).setVisibility(View.GONE);
			findViewById(R.id.qrCode_image).setVisibility(View.GONE);
		} else if(GlobalConfig.productType == ProductType.Custom_kupai){
			findViewById(R.id.recycling_layout).setVisibility(View.GONE);
			findViewById(R.id.qrCode_image).setVisibility(View.GONE);
		} else if(GlobalConfig.productType == ProductType.Custom_eroad){
			findViewById(R.id.recycling_layout).setVisibility(View.GONE);
			findViewById(R.id.qrCode_image).setVisibility(View.GONE);
		} else if(GlobalConfig.productType == ProductType.Custom_philips){
			findViewById(R.id.recycling_layout).setVisibility(View.GONE);
			findViewById(R.id.qrCode_image).setVisibility(View.GONE);
			findViewById(R.id.version_info_layout).setVisibility(View.GONE);
		} else if(GlobalConfig.productType == ProductType.Custom_NE){
			findViewById(R.id.manual_layout).setVisibility(View.GONE);
		} else if(GlobalConfig.productType == ProductType.Custom_DOD){
			findViewById(R.id.recycling_layout).setVisibility(View.GONE);
			findViewById(R.id.qrCode_image).setVisibility(View.GONE);
		}
	}

	/**
	 * The title is built from the app name and the version text from SdkManager's tag, and the
	 * list is refilled from updateInfoList. This method never shows a hidden list: it keeps the
	 * list visible only if it already was and there are packages.
	 */
	final void refreshFileList() {
		String deviceVersion = SdkManager.getInstance().tag;
		String appName = getString(R.string.app_name);
		titleView.setText(appName + getString(R.string.the_latest_version));
		versionView.setText(deviceVersion);
		boolean hasUpdates = fileManager.updateInfoList.size() > 0;
		fileAdapter.notifyDataSetInvalidated();
		fileList.clear();
		fileList.addAll(fileManager.updateInfoList);
		fileAdapter.notifyDataSetChanged();
		listHintIcon.setVisibility(hasUpdates ? View.VISIBLE : View.GONE);
		emptyHintIcon.setVisibility(hasUpdates ? View.VISIBLE : View.GONE);
		fileListView.setVisibility(hasUpdates && fileListView.getVisibility() == View.VISIBLE ? View.VISIBLE
				: View.GONE);
	}

	/** The app's update check, from this screen and from the drone build's PlaneAboutActivity. */
	static void checkForUpdate(Activity activity) {
		// No new check is started while downloadAll is running.
		if (SdkManager.getInstance().downloadManager.isDownloadingAll) {
			return;
		}
		// The check goes on in SlideAboutAccountCallback once ConnectDialogs calls the Wi-Fi
		// listener.
		ConnectDialogs.addWifiListener(new SlideAboutAccountCallback(activity));
	}

	final void requestFileRefresh() {
		ConnectDialogs.addWifiListener(new SlideAboutLoginCallback(this));
	}

	/**
	 * Needs currentDevice set. The first package matching the device (by updateSourceUrl under
	 * Custom_DOD) writes its version into the device and sets updateStatus to -1. The device is
	 * then saved and the manager reinitialized; later packages are not looked at.
	 */
	final void selectCurrentFile() {
		for (UpdateInfo file : fileManager.updateInfoList) {
			if(GlobalConfig.productType == ProductType.Custom_DOD){
				if (!file.model.equalsIgnoreCase(currentDevice.updateSourceUrl)) {
					continue;
				}
			}else {
				if (!file.model.equalsIgnoreCase(currentDevice.model)) {
					continue;
				}
			}

			currentDevice.version = file.version;
			currentDevice.updateStatus = -1;
			SdkManager.getInstance().dataManager.deviceStore.updateDevice(currentDevice);
			fileManager.initialize();
			break;
		}
	}

	final void showConfirmDialog() {
		SlideAboutSwitchListener cb = new SlideAboutSwitchListener(this);
		// Connects currentDevice through ConnectDialogs; SlideAboutSwitchListener receives the
		// result.
		ConnectDialogs.connectDevice(this.getSafeContext(), currentDevice, cb, false, true);
	}

	final void postUiRefresh() {
		uiHandler.post(new SlideAboutProgressRunnable(this));
	}

	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	@Override
	public boolean onMessage(int what, Object obj) {
		switch (what) {
		case 459011:
			uiHandler.post(new SlideAboutShowDialogRunnable(this));
			break;
		case 459012:
			uiHandler.post(new SlideAboutPostMessageRunnable(this, obj));
			break;
		default:
			break;
		}
		return false;
	}

	// onConfigClear is dataManager's connected callback: the chosen device is now connected.
	@Override
	public void onConfigClear(Device latestDevice) {
		super.onConfigClear(latestDevice);
		// Connections of other devices, or with no chosen device, are ignored.
		if (currentDevice == null || !currentDevice.equals(latestDevice)) {
			return;
		}
		// Without a usable SD card, a toast is shown and no firmware upload starts.
		if (!currentDevice.isSdcardUsable()) {
			ToastUtil.showLong(R.string.sd_card_is_null);
			return;
		}
		postUiRefresh();
		// transferListener receives the upload progress of the firmware sent to the device.
		SdkManager.getInstance().downloadManager.uploadDeviceFw(currentDevice, transferListener);
	}

	@Override
	public void finish() {
		if (currentDevice != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.finish();
		}
	}

	@Override
	public Device getCurrentDevice() {
		return currentDevice;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.manual_layout: {
			Intent intent = new Intent(this, WebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("web_url", getString(R.string.help_online_url));
			intent.putExtra("title", getString(R.string.help_online));
			startActivity(intent);
			break;
		}
		case R.id.check_version_layout:
			checkForUpdate(this);
			break;
		case R.id.recycling_layout: {
			Intent intent = new Intent(this, WebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("web_url", getString(R.string.help_recycling_url));
			intent.putExtra("title", getString(R.string.slide_setting_recycle));
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.slide_setting_app_about);
		setContentView(R.layout.slide_setting_about);
		// fileManager must be set before refreshFileList, which reads its updateInfoList.
		fileManager = SdkManager.getInstance().downloadManager;
		// Update check results (459011) and finished downloads (459012) arrive in onMessage.
		fileManager.addListener(459011, this);
		fileManager.addListener(459012, this);
		transferListener = new SlideAboutUploadCallback(this);
		// Update file downloads report to the download dialog; onDestroy detaches it again.
		selectedItem = new SlideAboutDownloadListener(this);
		fileManager.errorListener = selectedItem;

		titleView = (TextView) findViewById(R.id.up_version_info);
		versionView = (TextView) findViewById(R.id.up_version);
		emptyHintIcon = (ImageView) findViewById(R.id.empty_hint);
		listHintIcon = (ImageView) findViewById(R.id.list_hint);
		fileListView = (ListView) findViewById(R.id.engine_list);
		fileListView.setVerticalScrollBarEnabled(false);
		// The list starts hidden; only the listener on version_info_layout can reveal it, since
		// refreshFileList never shows it.
		fileListView.setVisibility(View.GONE);
		findViewById(R.id.version_info_layout).setOnClickListener(new SlideAboutToggleListener(this));
		fileAdapter = new SlideAboutListAdapter(this);
		// The adapter is attached before refreshFileList, which notifies it.
		fileListView.setAdapter(fileAdapter);

		refreshFileList();
		findViewById(R.id.check_version_layout).setOnClickListener(this);
		findViewById(R.id.recycling_layout).setOnClickListener(this);
		findViewById(R.id.manual_layout).setOnClickListener(this);
		updateButtonVisibility();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fileManager.errorListener = null;
		fileManager.removeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// The home button finishes with a left-enter, right-out slide.
			overridePendingTransition(R.anim.left_enter, R.anim.activity_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
