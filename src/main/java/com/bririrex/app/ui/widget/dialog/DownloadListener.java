/*
 * Passes downloader callbacks to DownloadDialog by posting messages to its handler, so the
 * dialog's views change on the handler's thread. It sets the dialog's totalLength, reports each
 * progress step, and checks the file's size on success before completing and recording it.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Message;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;

import java.io.File;

/**
 * 文件下载监听器
 */
class DownloadListener implements CancellableListener {
    final DownloadDialog dialog;
    final File file;
    final boolean isVideo, addToLibrary;
    final String fileName;
    
    DownloadListener(DownloadDialog dialog, File file, boolean video, boolean galleryEnable, String name){
        super();
        this.dialog = dialog;
        this.file = file;
        isVideo = video;
        addToLibrary = galleryEnable;
        fileName = name;
    }

    @Override
    public void onTotalLength(long length) {
        // This must happen before progress messages are handled, because onProgress divides by
        // totalLength.
        dialog.totalLength = length;
        dialog.handler.sendEmptyMessage(dialog.msgStart);
    }

    @Override
    public void onComplete(String filePath) {

    }

    @Override
    public void onError(DownloadException e) {
        Message msg = Message.obtain();
        msg.what = dialog.msgError;
        // The error message carries the file name, which DownloadDialog.onError formats into its
        // toast.
        msg.obj = fileName;
        dialog.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String filePath) {
        // Success counts as an error when the total is under 1000 bytes or the file on disk
        // differs from it. With a total of 20,000 and 19,500 bytes on disk, the error is posted
        // and the file is deleted.
        if((dialog.totalLength < 1000 || (file.exists() && file.length() != dialog.totalLength))){
            onError(null);
            if(file.exists())
            file.delete();
        }else {
            Message msg = dialog.handler.obtainMessage(dialog.msgComplete, filePath);
            dialog.handler.sendMessage(msg);
            // Only verified downloads are recorded, together with the video and add-to-library
            // flags.
            SdkManager.getInstance().bizManager.recordFile(file, isVideo, addToLibrary);
        }
    }

    @Override
    public boolean isCancelled(long completed) {
        Message msg = Message.obtain();
        msg.what = dialog.msgProgress;
        msg.obj = completed;
        dialog.handler.sendMessage(msg);
        // Serves as the per-step progress hook; it always returns false, so the download is never
        // cancelled from here.
        return false;
    }
}
