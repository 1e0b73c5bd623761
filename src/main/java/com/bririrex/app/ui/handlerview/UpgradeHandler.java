/*
 * Drives the in-app update flow for the app, its paired devices and an optional plane and
 * repeater, and shows its dialogs, progress bars and badge. The constructor fetches the SDK
 * managers and registers for their numbered messages. A click either starts a network update check
 * or shows a changelog built from the update manager's update list. onMessage turns messages into
 * posted handler tasks, and install reports from the plane go into installProgress and
 * updateStatus. installNewVersion and updateDeviceVersion run installs one after another, and
 * onResume and onPause set the visible flag that checkCurrentCameraUpdate needs before it uploads
 * firmware.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.update.UpdaterMgr;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.callback2.BaseCallback;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.UpdateWarnActivity;
import com.bririrex.app.ui.connect.CommonUiUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpgradeHandler extends BaseHandlerView implements View.OnClickListener, ConfigListener, MessageListener {
    /**
     * Static, so it outlives each instance: the one-time changelog shown at construction for DDPai
     * appears at most once per process.
     */
    private static boolean initialized = false;
    /**
     * Step codes used as handler message numbers; onMessage sends stepRetry when a pending
     * download finishes.
     */
    final int stepInit = 1;
    final int stepCheck = 2;
    final int stepDownload = 3;
    final int stepInstall = 4;
    final int stepDone = 5;
    final int stepRetry = 6;
    
    /**
     * Download and install status codes, in two separate ranges so the two kinds never collide;
     * updateStatus takes the install codes.
     */
    final int downloadStart = 257;
    final int downloadPause = 258;
    final int downloadProgress = 259;
    final int downloadDone = 260;
    /**
     * Total used for percentages in updateDownloadProgress, taken from the current UpdateInfo's
     * fileSize when one is attached.
     */
    long totalBytes;
    final int installStart = 513;
    final int installProgressState = 514;
    final int installSuccess = 515;
    final int installFailed = 516;
    int updateStatus;
    
    /**
     * Reused across plane install reports; totalBytes is fixed at 100 so doneBytes is read
     * directly as a percent.
     */
    FileProgress installProgress;
    ProgressDialog progressDialog;
    /**
     * Set once a full download starts; only then does message 459012 trigger the retry step.
     */
    boolean upgradePending = false;
    /**
     * Badge view that is visible while the update list has entries.
     */
    View emptyView;
    private DeviceManager cameraManager;
    UpdaterMgr updateManager;
    WeakHandler<UpgradeHandler> handler;
    /**
     * Target device for the password check, the firmware upload and the version write-back.
     */
    Device camera;
    ProgressDialog deviceProgressDialog;
    TransferListener updateCallback;
    private BaseCallback updateTask;
    /**
     * Set by onResume and cleared by onPause; checkCurrentCameraUpdate does nothing while it is
     * false.
     */
    private boolean visible = false;
    /**
     * Stays true only when no view was supplied; in that case device events are handed to deferred
     * tasks instead of the direct upload path.
     */
    private boolean firstShow = true;
    
    public UpgradeHandler(Context context, View view) {
        super(context, view);
        handler = new UpdateHandler(this,this);
        initialize();
    }
    
    /**
     * 格式化大小
     * 
     * @param size 文件大小
     */
    private String formatSize(long size) {
        // Two decimals are kept by truncation, not rounding: 5,767,168 bytes gives 5.5, the padded
        // string is "5.5000", the integer part "5" has length 1, substring(0,4) is "5.50", and the
        // result is "5.50MB".
        float msize = (size / 1024f/ 1024f);
        String mFormat = String.valueOf(msize) + "000";
        return mFormat.substring(0,String.valueOf((int)msize).length()+3) + "MB";
    }
    
    //下载的进度
    String describeProgress(FileProgress fileProgress) {
        StringBuilder tip = new StringBuilder();
        // A zero or negative total gives an empty string, which also prevents division by zero; 50
        // of 200 bytes reads "…/…(25%)".
        if (fileProgress.totalBytes > 0) {
            tip.append(fileProgress.getDoneSizeText()).append("/").append(fileProgress.getTotalSizeText()).append("(")
                    .append(fileProgress.doneBytes * 100 / fileProgress.totalBytes).append("%)");
        }
        return tip.toString();
    }
    
    /**
     * Sorts entries by updateType into sections. Type 0 applies only when its model is this app's
     * id, and the last match sets the heading. Type 3 is filtered by serial, type 1 by a plane's
     * model key, and type 4 needs a reported plane version. All other types are filtered by model.
     * With a null device, every filter except the app id and plane version checks is skipped.
     * Sections are joined as heading, model, device, panel, repeater, and nothing is returned when
     * nothing matches.
     */
    private String buildUpdateDescription(String defaultText,Device device) {
        String prefix = "";
        StringBuilder productDesc = new StringBuilder();
        StringBuilder modelDesc = new StringBuilder();
        StringBuilder deviceDesc = new StringBuilder();
        StringBuilder repeaterDesc = new StringBuilder();
        
        for (UpdateInfo info : updateManager.updateInfoList) {
            if(info.updateType == 0) {//产品名称
                if(!GlobalConfig.productType.getAppId().equals(info.model)) {
                    continue;
                }
                
                if(StringUtils.isEmpty(info.des)) {
                    prefix = getString(R.string.common_update_logfile) + "\n" + "-----------------" + "\n" +defaultText +"\n";
                } else {
                    // The server text stores line breaks as a literal backslash-n, so they are
                    // replaced with real newlines before display.
                    prefix = getString(R.string.common_update_logfile) + "\n" + "- - - - - - - - - - - - - - -" + "\n" +info.des.replace("\\n", "\n") +"\n";
                }
                
            } else if(info.updateType == 3) { //设备描述
                if(device !=  null && !info.model.equals(device.deviceSerial)){
                    continue;
                }
                
                repeaterDesc.append("\n" + info.model+ "\n" + "- - - - - - - - - - - - - - -" + "\n");
                if(StringUtils.isEmpty(info.des)) {
                    repeaterDesc.append(defaultText);
                }else{
                    repeaterDesc.append(info.des.replace("\\n", "\n"));
                }
                repeaterDesc.append("\n");

            } else if(info.updateType == 1) {
                if(device !=  null){
                    // When a device is given, only a PlaneDevice whose model key matches can
                    // contribute a model section; any other device type skips type 1 entries.
                    if(device instanceof PlaneDevice) {
                        PlaneDevice pdev = (PlaneDevice)device;
                        if(!info.model.equals(pdev.getModelKey())) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                modelDesc.append("\n" + getString(R.string.common_update_belong_model) + "\n"+ "- - - - - - - - - - - - - - -"+ "\n");
                if(StringUtils.isEmpty(info.des)) {
                    modelDesc.append(defaultText);
                }else{
                    modelDesc.append(info.des.replace("\\n", "\n"));
                }
                modelDesc.append("\n");
            } else if(info.updateType == 4) {
                if(SdkManager.getInstance().planeManager == null) {
                    continue;
                }
                String verStr = SdkManager.getInstance().planeManager.planeInfo.version;
                if(StringUtils.isEmpty(verStr)) {
                    continue;
                }
                
                productDesc.append("\n" + getString(R.string.common_panel_name) + "\n"+ "- - - - - - - - - - - - - - -"+ "\n");
                if(StringUtils.isEmpty(info.des)) {
                    productDesc.append(defaultText);
                }else{
                    productDesc.append(info.des.replace("\\n", "\n"));
                }
                productDesc.append("\n");
            } else {
                if(device !=  null && !info.model.equals(device.model)) {
                    continue;
                }
                deviceDesc.append("\n" + getString(R.string.common_product_name) + "\n"+ "- - - - - - - - - - - - - - -"+ "\n");
                if(StringUtils.isEmpty(info.des)) {
                    deviceDesc.append(defaultText);
                }else{
                    deviceDesc.append(info.des.replace("\\n", "\n"));
                }
                deviceDesc.append("\n");
            }
        }
        return  prefix + modelDesc.toString() + deviceDesc.toString() + productDesc.toString() + repeaterDesc.toString();
    }
    
    void showUpdateDetail(int updateErr, Device device) {
        // A changelog is never stacked on top of a running download or device-install progress
        // dialog.
        if ((progressDialog != null && progressDialog.isShowing()) || (deviceProgressDialog != null && deviceProgressDialog.isShowing())) {
            return;
        }
        
        String logContent = buildUpdateDescription(getString(R.string.common_update_nothing),device);
        if(StringUtils.isEmpty(logContent)) {
            // -100 means a silent check: with nothing to show, no "no update needed" message
            // appears. Other codes, such as -1 from a click or 20 at startup, show that message.
            if (updateErr != -100) {
                showMessageDialog(getString(R.string.common_not_need_update), null);
            }
            return;
        } else {
            // A non-empty changelog gets a RetryAction confirm, so confirming moves on to the next
            // update step.
            showMessageDialog(logContent, new RetryAction(this));
        }
    }
    
    //更新下载进度
    void updateDownloadProgress(long fdoneBytes, long fallBytes) {
        // The first call always creates the dialog, even with an unknown total, so later calls
        // have one to update. A call with no total only makes sure the existing dialog is showing.
        if(fallBytes > 0 || progressDialog==null) {
            String tip = getString(R.string.upg_now_downloading);
            if(updateTask !=null && updateTask.attachment != null) {
                totalBytes = ((UpdateInfo) updateTask.attachment).fileSize;
                // The message names the file and version being fetched, so a multi-file download
                // shows which part is in progress.
                tip = getString(R.string.upg_now_downloading) + "\n[" + FileUtils.getFileName(((UpdateInfo) updateTask.attachment).fileName)
                        + "-" + ((UpdateInfo) updateTask.attachment).version+"]" ;
            } else {
                totalBytes = fallBytes;
            }
            
            if (progressDialog == null) {
                // Other confirm dialogs are closed so the progress dialog is not hidden behind
                // them.
                ConfirmDialog.dismissAll();
                progressDialog = new ProgressDialog(context, 100, tip);
            } else {
                progressDialog.setMessage(tip);
            }
        } else {
            if(!progressDialog.isShowing()) {
                progressDialog.showWithTimeout(60);
            }
        }
        
        // Divides by totalBytes, which may come from the attachment's fileSize instead of
        // fallBytes. A zero total reports zero progress.
        int progress = totalBytes > 0 ? (int) (fdoneBytes * 100 / totalBytes) : 0;
        progressDialog.setProgress(progress,describeProgressBytes(totalBytes, fdoneBytes));
    }
    
    // 供同包的回调类调用私有方法
    static void access$2600(UpgradeHandler target, int state) {
        target.showDeviceUpdatingDialog(state);
    }
    
    static void access$2700(UpgradeHandler target, int updateErr, Device device) {
        target.showUpdateDetail(updateErr, device);
    }
    
    static void access$2800(UpgradeHandler target, long doneBytes, long allBytes) {
        target.updateDownloadProgress(doneBytes, allBytes);
    }
    
    static void access$2900(UpgradeHandler target, String logContent, StepAction listener) {
        target.showMessageDialog(logContent, listener);
    }
    
    ConfirmDialog warnDialog;
    
    void showMessageDialog(String logContent,StepAction listener ) {
        // One confirm dialog is created lazily and reused for every message, so at most one is
        // open at a time.
        if (warnDialog == null) {
            warnDialog = DialogFactory.createConfirmDialog(context);
            warnDialog.autoDismiss = true;
        }
        
        // Closing it first lets the new text and listener replace the old ones instead of
        // stacking.
        if (warnDialog.isShowing()) {
            warnDialog.dismiss();
        }
        warnDialog.setMessage(logContent);
        // The wrapper receives the step action, which may be null when confirming should only
        // close the dialog.
        warnDialog.setOnConfirmListener(new DismissCallbackClickListener(this,listener));
        warnDialog.show();
    }
    
    /**
     * true downloads every pending file at once and sets upgradePending. false first asks the
     * user, showing the total size, and nothing is shown when that size is zero.
     */
    void handleDownloadChoice(boolean commondData) {
        if (commondData) {
            upgradePending = true;
            updateManager.downloadAll();
        } else {
            long totalSize = updateManager.getTotalSize();
            if (totalSize > 0) {
                ConfirmDialog.dismissAll();
                String tip = getString(R.string.upg_prompt_msg_bit);
                MessageCancelDialog msgBox = DialogFactory
                        .createMessageDialog(context, String.format(tip, FileUtils.formatSize(totalSize)));
                msgBox.autoDismiss = true;
                // Confirming this dialog runs StartClickListener, which continues the download
                // flow.
                msgBox.setActionClickListener(new StartClickListener(this,msgBox));
                msgBox.show();
            }
        }
    }
    
    /**
     * Same format as describeProgress but for raw byte counts, using formatSize for MB text; a
     * zero total gives an empty string.
     */
    private String describeProgressBytes(long totalBytes, long doneBytes) {
        StringBuilder tip = new StringBuilder();
        if (totalBytes > 0) {
            tip.append(formatSize(doneBytes)).append("/").append(formatSize(totalBytes)).append("(")
                    .append(doneBytes * 100 / totalBytes).append("%)");
        }
        return tip.toString();
    }
    
    static String access$3300(UpgradeHandler target, FileProgress fileProgress) {
        return target.describeProgress(fileProgress);
    }
    
    static void access$3400(UpgradeHandler target, int step) {
        target.postStateChange(step);
    }
    
    static void access$3500(UpgradeHandler target, boolean commondData) {
        target.handleDownloadChoice(commondData);
    }
    
    /**
     * State changes go through the handler rather than being applied directly, so callers on any
     * thread can report them.
     */
    void postStateChange(int step) {
        handler.post(new ShowProgressTask(this,step));
    }
    
    void showDeviceUpdatingDialog(int state) {
        // The default message covers every state not listed below, for example STATE_IDLE before
        // an upload starts.
        String message = getString(R.string.upg_ask_resign_the_new_software);
        if (state == FileProgress.STATE_RUNNING) {
            message = getString(R.string.upg_device_update_waitting);
        } else if (state == FileProgress.STATE_DONE) {
            message = getString(R.string.dialog_msg_device_upg_ok);
        } else if (state == FileProgress.STATE_FAILED) {
            message = getString(R.string.dialog_msg_device_upg_fail);
        }
        ConfirmDialog.dismissAll();
        // Each call replaces the field with a new dialog, so showUpdateDetail checks the latest
        // one; the dialog closes itself after 60 seconds.
        deviceProgressDialog = new ProgressDialog(context, 100, message);
        deviceProgressDialog.showWithTimeout(60);
    }
    
    private void initialize() {
        // Both managers must be set before registerListeners, which subscribes to them.
        cameraManager = SdkManager.getInstance().dataManager;
        updateManager = SdkManager.getInstance().downloadManager;
        
        if (view != null) {
            firstShow = false;
            view.setOnClickListener(this);
            emptyView = findView(R.id.upgrade_warn_dot_img);
            // The badge starts in step with whatever update list the manager already holds.
            emptyView.setVisibility(updateManager.updateInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        }
        
        if (!initialized) {
            if (GlobalConfig.productType == ProductType.DDPai) {
                initialized = true;
                showUpdateDetail(20, null);
            }
        }
        // Registration happens once per instance; onDestroy undoes it.
        registerListeners();
    }
    
    private void registerListeners() {
        cameraManager.addConfigListener((ConfigListener) this);
        // These callbacks are created once here; updateTask becomes the manager's error listener
        // in onResume, and updateCallback receives firmware upload progress.
        updateTask = new DownloadListener(this);
        updateCallback = new UploadCallback(this);
        updateManager.addListener(459009, this);
        updateManager.addListener(459010, this);
        updateManager.addListener(459011, this);
        updateManager.addListener(459012, this);
        cameraManager.addListener(262150, this);
        cameraManager.addListener(1184006, this);
        SdkManager.getInstance().planeManager.addListener(1179909,this);
        SdkManager.getInstance().planeManager.addListener(1184003, this);
    }
    
    private void startUpdateCheck() {
        // The network check runs asynchronously; CheckResultCallback continues the flow with the
        // result.
        mediaCache.checkNetwork(new CheckResultCallback(this));
    }
    
    /**
     * 安装新版本
     */
    final void installNewVersion() {
        for(UpdateInfo ui : updateManager.updateInfoList) {
            Logger.i("UpdateHandler", "doVersionInstall UpdateInfo " + ui);
        }
        
        if(updateManager.updateInfoList.isEmpty()) {
            showMessageDialog(getString(R.string.common_not_need_update_installfile), null);
        } 
        
        // Any loading spinner is closed before the install or prompt decisions below show their
        // own UI.
        LoadingDialog.dismissInstance();
        //判断下载目录中是否有最新版本的安装包文件
        UpdateInfo checkedInfo = updateManager.getDeviceUpdateInfo();
        File apkFile = new File(checkedInfo.localFilePath);
        // An installer file that is on disk and marked as downloaded is handed straight to the
        // system installer. Otherwise its download state is reset and saved, so it will be fetched
        // again.
        if (apkFile.exists() && checkedInfo.isDownload) {
            CommonUiUtils.installApk(context, apkFile);
        } else {
            checkedInfo.clearDownloadState();
            updateManager.updateInfoDb.update(checkedInfo);
            if (!updateManager.hasUpgradeAvailable()) {
                Logger.i("UpdateHandler", "isHasDeviceNeedUpdate = false");
            } else {
                //有需要立即更新的
                if (updateManager.updateInfoList.size() == 1) {
                    /// 插件更新如果是只有一个更新的
                    PlaneService planService = SdkManager.getInstance().planeManager;
                    if(planService != null && !StringUtils.isEmpty(planService.planeInfo.version))   {
                        String nowVer = planService.planeInfo.version;
                        String updateVer = updateManager.updateInfoList.get(0).version;
                        boolean isVersionNewer = UpdaterMgr.isVersionNewer(nowVer,updateVer);
                        boolean  isOk = updateManager.updateInfoList.get(0).model.equalsIgnoreCase(planService.planeInfo.model);
                        if(isOk && isVersionNewer) {
                            showPlaneUpgradeConfirm();
                            return;
                        }
                    }
                }
                    
                List<Device> matchDevList = new ArrayList<Device>();
                List<Device> updateEvtList = new ArrayList<Device>();
                
                //监测更新数据
                for (Device dev : SdkManager.getInstance().dataManager.getDevices()) {
                    for (UpdateInfo info : updateManager.updateInfoList) {
                        // Custom_DOD matches on updateSourceUrl (its model key). A device qualifies when either
                        // version or deviceDesc is older, or when deviceFlags is 1.
                        if(GlobalConfig.productType==ProductType.Custom_DOD) {
                            // Because && binds tighter than ||, an entry is skipped when the model
                            // key differs, or when neither version is reported older and
                            // deviceFlags is not 1.
                            if (!info.model.equalsIgnoreCase(dev.updateSourceUrl) ||
                                !UpdaterMgr.isVersionNewer(dev.version, info.version) && !UpdaterMgr.isVersionNewer(dev.deviceDesc, info.version) && dev.deviceFlags != 1) {
                                continue;
                            }
                        } else if(GlobalConfig.productType==ProductType.Custom_NE) {
                            if(!(dev instanceof PlaneDevice)) {
                                continue;
                            }
                            PlaneDevice pdev = (PlaneDevice) dev;
                            // Three cases skip an entry: it names neither the plane's model nor
                            // its model key; it names the model key but the manager reports the
                            // plane not upgradable; it names the model but the plane version is
                            // not older.
                            if (!info.model.equalsIgnoreCase(pdev.model) && !info.model.equalsIgnoreCase(pdev.getModelKey())
                                || info.model.equalsIgnoreCase(pdev.getModelKey()) && !updateManager.isDeviceUpgradable(info, pdev)
                                || info.model.equalsIgnoreCase(pdev.model) && !UpdaterMgr.isVersionNewer(dev.version, info.version)) {
                                continue;
                            }
                        } else if (!info.model.equalsIgnoreCase(dev.model) && !info.model.equalsIgnoreCase(dev.deviceSerial)
                                || !UpdaterMgr.isVersionNewer(dev.version, info.version) && !UpdaterMgr.isVersionNewer(dev.deviceDesc, info.version)
                                && dev.deviceFlags != 1) {
                            continue;
                        }
                        
                        // 设备在扫描到的 wifi 列表中或已连接
                        boolean hasConnectDev = false;
                        // A device counts as reachable when its BSSID is in the latest Wi-Fi scan
                        // or it is connected now; only reachable devices can get the prompt.
                        for (WifiNetwork wi : mediaCache.wifiHelper.getScanResultList()) {
                            if (dev.bssid != null && dev.bssid.equals(wi.bssid)) {
                                hasConnectDev = true;
                                break;
                            }
                        }
                        
                        if (dev.isConnected) {
                            hasConnectDev = true;
                        }
                        
                        if(hasConnectDev) {
                            matchDevList.add(dev);
                            break;
                        }
                        updateEvtList.add(dev);
                        break;
                    }
                }

                if (!matchDevList.isEmpty()) {
                	//优选当前连接的设备用来弹出更新对话框
                	Device matchDevice = matchDevList.get(0);
                	// The last-logged-in device is preferred; if none is marked, the first
                	// reachable one is used.
                	for(Device dev : matchDevList) {
                		if(dev.isLastLogin) {
                			matchDevice = dev;
                			break;
                		}
                	}
                	
                	//判断当前设备的网络是否处于异常状态
                	if(!matchDevice.isParamsValid()) {
                		// The warning screen opens on top but does not stop the prompt below;
                		// SINGLE_TOP prevents a second copy when it is already on top.
                		Intent intent = new Intent(context, UpdateWarnActivity.class);
                		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                		context.startActivity(intent);
                	}
                    
                    String updateTip = getString(R.string.upg_has_commend_version);
                    if(matchDevice instanceof PlaneDevice )  {
                        PlaneDevice pdev1 = (PlaneDevice)matchDevice;
                        // A flying plane gets a different prompt text, but the same confirm
                        // action.
                        if(pdev1.isFlying) {
                            updateTip = getString(R.string.plane_update_lowpower_tips);
                        }
                    }
                    
                    MessageCancelDialog msgBox = DialogFactory
                            .createMessageDialog(context, updateTip);
                    msgBox.autoDismiss = true;
                    // ConfirmClickListener is given the chosen device, so the install goes to that
                    // device.
                    msgBox.setActionClickListener(new ConfirmClickListener(this,msgBox, matchDevice));
                    msgBox.show();
                } else {
                	if(GlobalConfig.productType==ProductType.Custom_NE)  {
                		 ToastUtil.showLong(R.string.tip_no_need_update_plane);
                	} else {
                		ToastUtil.showLong(R.string.tip_no_need_update);
                	}
                }
            }
        }
    }
    
    /**清除待办标志 */
    final void clearPendingFlag() {
        // The flag is turned off before the second network check starts, so that check runs with
        // version checks disabled.
        updateManager.allowCheckVersion = false;
        mediaCache.checkNetwork(new SecondCheckCallback(this));
    }
    
    /**显示升级对话框 */
    final void showCameraUpdateDialog() {
        PasswordCheckCallback checkCallback = new PasswordCheckCallback(this);
        // camera must already be set; PasswordCheckCallback receives the connect result.
        ConnectDialogs.connectDevice(context, camera, checkCallback, false, true);
    }
    
    /**更新数据库中设备的版本号 */
    final void updateDeviceVersion() {
        // Finds the first update entry that matches camera under the product's matching rule and
        // writes that version back to the stored device, then stops.
        for (UpdateInfo info : updateManager.updateInfoList) {
            Logger.d("UpdateHandler", "updateDeviceDbVersion uinfo = " + info);
            if(GlobalConfig.productType==ProductType.Custom_DOD) {
                if (!info.model.equalsIgnoreCase(camera.updateSourceUrl)) {
                    continue;
                }
            } else if(GlobalConfig.productType==ProductType.Custom_NE) {
                if(!(camera instanceof PlaneDevice)) {
                    continue;
                }
                
                PlaneDevice pdev = (PlaneDevice)camera;
                if (!info.model.equalsIgnoreCase(pdev.model) 
                   && !info.model.equalsIgnoreCase(pdev.getModelKey())) {
                    continue;
                }
            } else if (!info.model.equalsIgnoreCase(camera.model) && !info.model.equalsIgnoreCase(camera.deviceSerial)) {
                continue;
            }
            
            if(GlobalConfig.productType==ProductType.Custom_NE) {
                PlaneDevice pdev = (PlaneDevice)camera;
                Logger.d("UpdateHandler", "pdev "+pdev.isFlying + " getModel= "+pdev.getModelKey());
                //插件和中继器是一起升级的，先升级中继器，再升级插件
                if(pdev.isFlying) {
                    if(info.model.equalsIgnoreCase(pdev.getModelKey()) ) {
                        //更新中继器版本号
                        String[] versions = updateManager.splitVersions(info.version);
                        pdev.deviceName2 = versions[0];
                        // The split value holds the repeater version first and an optional
                        // hardware version second.
                        if(versions.length > 1) {
                            pdev.hardwareVersion =  versions[1];
                        }
                        
                        Logger.d("UpdateHandler", "pdev "+pdev.deviceName2 + " "+pdev.hardwareVersion);
                        pdev.isFlying = false;
                        SdkManager.getInstance().dataManager.deviceStore.update(pdev);
                        updateManager.initialize();
                        installNewVersion(); //然后更新插件
                    }
                } else if(info.model.equalsIgnoreCase(camera.model)) {
                    //更新插件版本号
                    camera.version = info.version;
                    // -1 clears the device's update status once the new version is stored.
                    camera.updateStatus = -1;
                    Logger.d("UpdateHandler", "cam "+camera.toString());
                    SdkManager.getInstance().dataManager.deviceStore.update(camera);
                    updateManager.initialize();
                    // Another install runs only when entries remain after the manager reloads.
                    if(!updateManager.updateInfoList.isEmpty()) {
                        installNewVersion();
                    }
                }
                // In Custom_NE the loop ends after the first matching entry, even when neither
                // branch above wrote anything.
                break;
            }
            
            // Outside Custom_NE, a version is recorded only for entries naming updateSourceUrl or
            // model. A serial-only match is skipped.
            if (!info.model.equalsIgnoreCase(camera.updateSourceUrl) && !info.model.equalsIgnoreCase(camera.model)) {
                continue;
            }
            camera.version = info.version;
            camera.updateStatus = -1;
            SdkManager.getInstance().dataManager.deviceStore.update(camera);
            updateManager.initialize();
            break;
        }
    }
    
    private void checkCurrentCameraUpdate() {
        Device dev = SdkManager.getInstance().dataManager.getCurrentDevice();
        // Does nothing while the view is paused, when no device is current, or while the plane
        // reports an install in progress.
        if(!visible || dev==null) {
            return;
        }
        if(SdkManager.getInstance().planeManager !=null &&
           SdkManager.getInstance().planeManager.planeInfo.isUpgrading) {
            return;
        }
        
        if(firstShow) {
            // On first show, the check is handed to DeferredRetryTask instead of starting an
            // upload here.
            handler.post(new DeferredRetryTask(this,dev));
        }else {
            // Only the device this handler targets may get firmware; events for other current
            // devices are ignored.
            if(camera == null || !camera.equals(dev)){
                return;
            }
            
            // An unusable SD card shows a toast and the upload does not start. With a usable
            // card, an upload already in progress stops this one.
            if(!camera.isSdcardUsable()) {
                ToastUtil.showShort(R.string.common_sdcard_not_usable);
                return;
            } else {
                if(updateManager.isUploading){
                    return;
                }
            }
            
            // A flying plane starts the progress display in STATE_DONE, any other device in
            // STATE_IDLE; the upload call is the same in both cases.
            if(camera instanceof PlaneDevice)
            {
                PlaneDevice pdev = (PlaneDevice)camera;
                if(pdev.isFlying) {
                    postStateChange(FileProgress.STATE_DONE);
                    updateManager.uploadDeviceFw(camera, updateCallback);
                } else {
                    postStateChange(FileProgress.STATE_IDLE);
                    updateManager.uploadDeviceFw(camera, updateCallback);
                }
            } else {
                postStateChange(FileProgress.STATE_IDLE);
                updateManager.uploadDeviceFw(camera, updateCallback);
            }
            
        }
    }
    
    private void showPlaneUpgradeConfirm() {
        // UploadStepListener is the step handed to RetryUploadClickListener when the user confirms
        // the plane upgrade.
        UploadStepListener listener = new UploadStepListener(this);
        MessageCancelDialog msgBox = DialogFactory.createMessageDialog(context, getString(2131100273));
        msgBox.autoDismiss = true;
        msgBox.setActionClickListener(new RetryUploadClickListener(this,msgBox,listener));
        msgBox.show();
    }
    
    public void onResume() {
        visible = true;
        // Errors from the update manager go to this handler's callback while it is in the
        // foreground.
        updateManager.errorListener = updateTask;
    }
    
    public void onPause() {
        visible = false;
    }
    
    
    @Override
    public boolean onMessage(int what, Object obj) {
        // Every case posts or sends work to the handler or calls a method here; onMessage always
        // returns false.
        switch (what) {
            case 262150: {
                Device dev = (Device)obj;
                // Only devices with deviceFlags 1 are checked, and only while firstShow is still
                // set.
                if(firstShow && dev.deviceFlags==1) {
                    handler.post(new DeferredCheckTask(this,dev));
                }
                break;
            }
            case 459009:
                handler.post(new RefreshVisibilityTask(this));
                break;
            case 459011:
                // The payload is passed through unchanged under the same message number for the
                // handler to process.
                handler.sendMessage(handler.obtainMessage(459011, obj));
                break;
            case 459012:
                if(upgradePending) {
                    handler.sendMessage(handler.obtainMessage(stepRetry));
                }
                break;
            case 1184006:
                checkCurrentCameraUpdate();
                break;
            
            case 1184003:
                    if(obj==null) {
                        break;
                    }
                    JSONObject package1 = (JSONObject) obj;
                    // optInt returns 0 when "state" is missing, so such a report counts as an
                    // install start.
                    int res = package1.optInt("state");
                    if (installProgress == null) {
                        installProgress = new FileProgress();
                    }
                    installProgress.totalBytes = 100;
                    // installProgress.state is set to STATE_FAILED for every report; the actual
                    // outcome is stored in updateStatus below.
                    installProgress.state = FileProgress.STATE_FAILED;
                    // The plane counts as upgrading while it reports start (0) or progress (1).
                    SdkManager.getInstance().planeManager.planeInfo.isUpgrading = res == 0 || res == 1;

                if (res == 0) {
                    LoadingDialog.dismissInstance();
                    updateStatus = installStart;
                    installProgress.doneBytes = 0;
                } else if (res == 1) {
                    updateStatus = installProgressState;
                    int progress = package1.optInt("progress");
                    // The reported progress is stored as-is and read as a percent of the fixed
                    // total of 100.
                    installProgress.doneBytes = progress;
                } else if (res == 2) {
                    updateStatus = installSuccess;
                    installProgress.doneBytes = 100;
                } else {
                    updateStatus = installFailed;
                    installProgress.doneBytes = 0;
                }
                // The updated status is sent on through the handler by SendMessageTask.
                handler.post(new SendMessageTask(this));
                break;
            default:
                break;
        }
        return false;
    }
    
    public void onDestroy() {
        // Removes everything registerListeners added and cancels queued handler work, so no posted
        // task runs after the view is gone.
        updateManager.removeListener(this);
        cameraManager.removeListener((MessageListener) this);
            if(SdkManager.getInstance().planeManager != null) {
                SdkManager.getInstance().planeManager.removeListener(this);
            }
        cameraManager.removeConfigListener(this);
        handler.cancelPending();
        if(warnDialog!=null){
            warnDialog.dismiss();
        }
    }
    
    @Override
    public void onConfigSet(Device device) {
    }
    
    @Override
    public void onConfigClear(Device device) {
    }
    
    @Override
    public void onClick(View v) {
        if(GlobalConfig.productType==ProductType.Custom_NE) {
            if(!SdkManager.getInstance().dataManager.getDevices().isEmpty()) {
            }

            PlaneService planService = SdkManager.getInstance().planeManager;
            // While a device is connected, the plane worker thread is started, and the handshake
            // service is restarted if it is not running.
            if(SdkManager.getInstance().dataManager.isConnected()){
                planService.startWorkerThread();
                if(!ShakeHandsService.running) {
                    Logger.i("UpdateHandler","the mailbox is not alive,restart it.");
                    Intent intent = new Intent(context,ShakeHandsService.class);
                    ShakeHandsService.setHandshakeEnabled(true);
                    // The service is stopped before it is started so it comes up fresh with
                    // handshake enabled.
                    context.stopService(intent);
                    context.startService(intent);
                }
            }
            
            // Plane state 2 triggers a repeater info query before the decision below.
            if(planService.planeInfo.planeState == 2) {
                planService.dispatchCommand(PlaneCommand.API_Repeater_Query_Info, null);
            }
            
            Logger.d("UpdateHandler", "isCompareUpdateInfoPlane="+updateManager.isCompareUpdateInfoPlane +
                                      " isCompareUpdateInfoRepeat="+updateManager.planeUpdating);
            // Outside state 2, a cached plane comparison or a non-empty list shows the changelog,
            // otherwise a new check starts. In state 2 with devices present, the changelog needs
            // both the plane comparison and planeUpdating, otherwise a new check starts.
            if(planService.planeInfo.planeState != 2) {
                if(!SdkManager.getInstance().dataManager.getDevices().isEmpty()){
                    if(!updateManager.isCompareUpdateInfoPlane) {
                        startUpdateCheck();
                    } else {
                        showUpdateDetail(-1,null);
                    }
                } else {
                    if(updateManager.updateInfoList.isEmpty()) {
                        startUpdateCheck();
                    } else {
                        showUpdateDetail(-1,null);
                    }
                }
                
            } else {
                if(!SdkManager.getInstance().dataManager.getDevices().isEmpty()){
                    if(updateManager.isCompareUpdateInfoPlane && updateManager.planeUpdating){
                        showUpdateDetail(-1,null);
                    } else {
                        startUpdateCheck();
                    }
                } else {
                    if(!updateManager.planeUpdating) {
                        startUpdateCheck();
                    } else {
                        showUpdateDetail(-1,null);
                    }
                }
            }
            
        }else{
            // Other products start a new check only when the list is empty; otherwise they show
            // the cached changelog.
            if (updateManager.updateInfoList.isEmpty()) {
                startUpdateCheck();
            }else{
                showUpdateDetail(-1,null);
            }
        }
    }

}
