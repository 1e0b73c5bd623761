/*
 * Uploads one local file to the device over FTP as a NamedRunnable. A missing file or an
 * IOException is reported to the FileDownloadCallback as "ftp_upload_fail" with size 0. Completion
 * clears the isUploading flag that it shares with UpdateUploadTask.
 */
package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.business.plane.handler.FileDownloadCallback;
import com.bririrex.app.sdk.business.plane.handler.FtpClient;
import com.bririrex.app.sdk.bz.plane.repeater.RepeaterTcpThread;
import com.bririrex.app.sdk.utils.NamedRunnable;

import java.io.File;
import java.io.IOException;

/**
 * 通过ftp上传文件到设备
 */
class FtpUploadTask extends NamedRunnable {
    final UpdaterMgr updaterMgr;
    final String localPath;
    final FileDownloadCallback callback;

    FtpUploadTask(UpdaterMgr updaterMgr, String name, String localPath, FileDownloadCallback callback) {
        super(name);
        this.updaterMgr = updaterMgr;
        this.localPath = localPath;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // Connects to RepeaterTcpThread.HOST on the standard FTP port 21 as user "root".
        FtpClient ftpClient = new FtpClient(RepeaterTcpThread.HOST, 21, "root", "");
        File file = new File(localPath);
        // Checking first means no FTP transfer is tried for a missing path, and the callback still
        // gets a failure with the file object it asked for.
        if (!file.exists()) {
            if (this.callback != null) {
               this.callback.onFileReady("ftp_upload_fail", 0L, file);
            }
            return;
        }
        try {
            // The file goes into the remote root directory; the same callback is passed on, so
            // progress and success reporting are left to FtpClient.
            ftpClient.upload(file, "/", callback);
        } catch (IOException e) {
            if (callback != null) {
                callback.onFileReady("ftp_upload_fail", 0L, file);
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Clears the manager's isUploading flag, which UpdateUploadTask also clears in its own
        // onComplete.
        updaterMgr.isUploading = false;
    }
}
