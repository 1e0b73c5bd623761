/*
 * Tracks one video download into tempFile and keeps the video database and the handler's shared
 * videoProgress in step. onSuccess depends on savedTask, which only onTotalLength sets: either the
 * stored row for the same local path, or the task itself after saving it. A file is accepted only
 * when it reaches 1000 bytes and the announced size; a shorter file goes through onError, which
 * counts a retry and deletes the temp file. Unlike the image listener, cancellation falls back to
 * localStopped.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

class VideoDownloadListener implements CancellableListener {
    final ResDownloadHandler handler;
    final VideoItem task;
    final File tempFile;
    VideoItem savedTask;

    VideoDownloadListener(ResDownloadHandler handler, VideoItem task, File tempFile) {
        this.handler = handler;
        this.task = task;
        this.tempFile = tempFile;
        this.savedTask = null;
    }

    @Override
    public void onTotalLength(long length) {
        handler.videoProgress.totalBytes = length;
        task.fileSize = length;
        savedTask = handler.repository.videoDb.findByPathChecked(task.localPath, false);
        if (savedTask == null) {
            savedTask = task;
            handler.repository.videoDb.save(task);
        } else {
            savedTask.fileSize = length;
            handler.repository.videoDb.update(savedTask);
        }
        if (handler.callback != null) handler.callback.onAlbumAdd(handler.videoProgress);
    }

    @Override
    public void onError(DownloadException e) {
        // position counts errors: if it starts at 0, the third failure reaches 3 and the file name
        // goes to removeFromQueues.
        task.position = task.position + 1;
        if (task.position >= 3) handler.removeFromQueues(task.fileName);
        Logger.w("ResDownloadHandler", task.fileName + " download error, downSize = " + tempFile.length());
        tempFile.delete();
        if (handler.callback != null) handler.callback.onAlbumSync(handler.videoProgress);
    }

    @Override
    public void onSuccess(String localPath) {
        // With fileSize 20000, a 19999-byte file fails this check and is handled as an error.
        if (tempFile.length() >= 1000L && tempFile.length() >= task.fileSize) {
            handler.removeFromQueues(task.fileName);
            savedTask.isUploaded = true;
            handler.repository.videoDb.update(savedTask);
            Logger.i("ResDownloadHandler", task.fileName + " download finish, downSize = " + tempFile.length());
            // When shouldDeleteRemote allows it, removeDownload drops the item and asks the device to
            // delete its copy; the rule lives in ResDownloadHandler.
            if (handler.shouldDeleteRemote(task)) handler.removeDownload(task, false);
            if (handler.callback != null) handler.callback.onAlbumUpdate(handler.videoProgress);
        } else {
            if (GlobalConfig.debugMode) {
                String parent = GlobalConfig.appRootDir + "/errorFile/";
                FileUtils.mkdirs(parent);
                FileUtils.copyFile(localPath, parent + FileUtils.getFileName(localPath));
            }
            // Null is passed because there is no exception; the short file still counts toward the
            // retry limit.
            onError((DownloadException) null);
        }
    }

    @Override
    public void onComplete(String localPath) {
        Logger.w("ResDownloadHandler", task.fileName + " download stopped, downSize = " + tempFile.length());
        tempFile.delete();
        if (handler.callback != null) handler.callback.onAlbumChanged(handler.videoProgress);
    }

    @Override
    public boolean isCancelled(long length) {
        handler.videoProgress.doneBytes = length;
        if (handler.callback != null) handler.callback.onAlbumRemove(handler.videoProgress);

        // An active recording on a devApiType 1 device clears all queues and cancels this
        // download.
        if (handler.device.devApiType == 1 && handler.device.recordInfo.running) {
            handler.clearQueues();
            return true;
        } else {
            return handler.localStopped;
        }
    }
}
