/*
 * Uploads the downloaded update file for a target device over HTTP. It first picks the
 * updateInfoDb key for that device, then checks the local file and sends its MD5 to the device.
 * The upload goes through a FileUploader stored in updaterMgr.downloader. Custom_DOD products ask
 * the device for the upload URL; other products use a fixed UploadFile address on the device. Any
 * failure is reported through callback.onError, and onComplete clears isUploading.
 */
package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.http2.FileUploader;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;

import java.io.File;

/**
 * 通过http上传升级文件到设备
 */
class UpdateUploadTask extends NamedRunnable {
    final UpdaterMgr updaterMgr;
    final Device target;
    final TransferListener callback;

    UpdateUploadTask(UpdaterMgr updaterMgr, String name, Device target, TransferListener callback) {
        super(name);
        this.updaterMgr = updaterMgr;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        try {
            UpdateInfo info;
            // Only set on the non-plane branch; a plane device never reaches the updatable check.
            boolean isLegacyMode;
            // Key choice: a flying plane uses getModelKey(), a grounded plane uses model. A
            // non-updatable device uses deviceSerial; an updatable one uses updateSourceUrl under
            // Custom_DOD and model otherwise.
            if (target instanceof PlaneDevice) {
                boolean isFlying = ((PlaneDevice)target).isFlying;
                if (isFlying) {
                    info = updaterMgr.updateInfoDb.queryByModel(((PlaneDevice)target).getModelKey());
                } else {
                    info = updaterMgr.updateInfoDb.queryByModel(target.model);
                }
            } else {
                isLegacyMode = !updaterMgr.isDeviceUpdatable(target);
                if (isLegacyMode) {
                    info = updaterMgr.updateInfoDb.queryByModel(target.deviceSerial);
                } else {
                    Device source = target;
                    if (GlobalConfig.productType == ProductType.Custom_DOD) {
                        info = updaterMgr.updateInfoDb.queryByModel(source.updateSourceUrl);
                    }else {
                        info = updaterMgr.updateInfoDb.queryByModel(source.model);
                    }
                }
            }
            // These failure paths call onError with a null exception, so callbacks must not rely
            // on a cause being given.
            if (info == null) {
                if (callback != null) callback.onError((Exception) null);
                return;
            }

            File file = new File(info.localFilePath);
            // Existing on disk is not enough; UpdaterMgr.isUpdateFileValid must also accept the
            // record before anything is sent to the device.
            if (!file.exists() || !UpdaterMgr.isUpdateFileValid(info)) {
                if (callback != null) callback.onError((Exception) null);
                return;
            }

            // The file MD5 is sent to the device before the upload URL is chosen; a nonzero faultNo stops the
            // upload.
            Response checkResponse = SdkManager.getInstance().dataManager.sendMd5Code(target, info);
            Response commandResponse = null;
            if(checkResponse.faultNo != 0) {
                if (callback != null) callback.onError((Exception) null);
                return;
            }
            // The default target is the device's UploadFile path, built from target.ipAddress and
            // NetConstants.httpPort.
            String remoteFile = String.format("http://%s:%d/UploadFile", target.ipAddress, NetConstants.httpPort);
            if (GlobalConfig.productType == ProductType.Custom_DOD) {
                commandResponse = RemoteInvoker.invoke( target, Command.DEV_QUERY_UPDATE_UPLOAD_URL, null);
                if (commandResponse.faultNo != 0) {
                    if (callback != null) callback.onError((Exception) null);
                    return;
                }
                // For Custom_DOD the URL returned by the device replaces the default one.
                remoteFile = commandResponse.data;
            }

            // Stored on the manager instead of in a local variable, so UpdaterMgr can reach the
            // uploader that is currently running.
            updaterMgr.downloader = new FileUploader();
            if (GlobalConfig.productType == ProductType.Custom_DOD) {
                // The file is posted to the base of the device-given URL with "?overwrite=1", and
                // the remote file name is taken from that same URL.
                updaterMgr.downloader.upload(FileUtils.getBaseUrl(remoteFile) + "?overwrite=1", null, FileUtils.getRemoteName(remoteFile), file, callback);
            } else {
                updaterMgr.downloader.upload(remoteFile, file, callback);
            }
        } catch (Exception e){
            Logger.error("UpdaterMgr", e);
            if (callback != null) callback.onError(e);
        }
    }


    @Override
    protected void onComplete() {
        super.onComplete();
        updaterMgr.isUploading = false;
    }
}
