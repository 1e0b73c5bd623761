/*
 * Tracks one image download into tempFile and keeps the image database and the handler's shared
 * imageProgress in step. onSuccess relies on savedTask, which only onTotalLength sets: either the
 * stored row for the same local path, or the task itself after it is added. A finished file is
 * accepted only at 1000 bytes or more and at least the announced size; anything shorter takes the
 * error path, which counts a retry and deletes the temp file.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;

class ImageDownloadListener implements CancellableListener {
    final ResDownloadHandler handler;
    final PhotoItem task;
    final File tempFile;
    PhotoItem savedTask;

    ImageDownloadListener(ResDownloadHandler handler, PhotoItem task, File tempFile) {
        this.handler = handler;
        this.task = task;
        this.tempFile = tempFile;
        this.savedTask = null;
    }

    @Override
    public void onTotalLength(long length) {
        task.fileSize = length;
        handler.imageProgress.totalBytes = length;
        savedTask = handler.repository.imageDb.findByPath(task.localPath, false);
        if (savedTask == null) {
            savedTask = task;
            handler.repository.imageDb.add(task);
        } else {
            savedTask.fileSize = length;
            handler.repository.imageDb.update(savedTask);
        }
        if (handler.callback != null) handler.callback.onAlbumAdd(handler.imageProgress);
    }

    @Override
    public void onError(DownloadException e) {
        // position is used as an error count: if it starts at 0, the third failure raises it to 3
        // and the file name goes to removeFromQueues.
        task.position = task.position + 1;
        if (task.position >= 3) handler.removeFromQueues(task.fileName);
        Logger.w("ResDownloadHandler", task.fileName + " download error, downSize = " + tempFile.length());
        tempFile.delete();
        if (handler.callback != null) handler.callback.onAlbumSync(handler.imageProgress);
    }

    @Override
    public void onSuccess(String localPath) {
        // With fileSize 5000, a 4800-byte file passes the 1000-byte floor but fails the size check
        // and goes to onError.
        if (tempFile.length() >= 1000L && tempFile.length() >= task.fileSize) {
            handler.removeFromQueues(task.fileName);
            // Coordinates read from the JPEG are copied onto the saved row for every product type
            // except Custom_NE; without GPS data the old values stay.
            if (GlobalConfig.productType != ProductType.Custom_NE) {
                GpsPoint gps = MapUtils.readGpsFromJpeg(tempFile);
                if (gps != null) {
                    savedTask.latitude = gps.latitude;
                    savedTask.longitude = gps.longitude;
                }
            }
            savedTask.isUploaded = true;
            handler.repository.imageDb.updateByPath(savedTask);

            Logger.w("ResDownloadHandler", task.fileName + " download finish, downSize = " + tempFile.length());
            if (handler.shouldDeleteRemote(task)) handler.removeDownload(task, false);
            if (handler.callback != null) handler.callback.onAlbumUpdate(handler.imageProgress);
        } else {
            if (GlobalConfig.debugMode) {
                String parent = GlobalConfig.appRootDir + "/errorFile/";
                FileUtils.mkdirs(parent);
                FileUtils.copyFile(localPath, parent + FileUtils.getFileName(localPath));
            }
            onError((DownloadException) null);
        }
    }

    @Override
    public void onComplete(String localPath) {
        Logger.w("ResDownloadHandler", task.fileName + " download stopped, downSize = " + tempFile.length());
        tempFile.delete();
        if (handler.callback != null) handler.callback.onAlbumChanged(handler.imageProgress);
    }

    @Override
    public boolean isCancelled(long length) {
        // Called with the bytes received so far, so it also feeds progress to the callback before
        // deciding on cancellation.
        handler.imageProgress.doneBytes = length;
        if (handler.callback != null) handler.callback.onAlbumRemove(handler.imageProgress);

        // An active recording on a devApiType 1 device clears all queues and cancels; otherwise
        // remoteStopped decides.
        if (handler.device.devApiType == 1 && handler.device.recordInfo.running) {
            handler.clearQueues();
            return true;
        } else
            return handler.remoteStopped;
    }
}
