/*
 * Receives the events of one video transfer started by downloadVideo. It stores the total size in
 * the video store and in the manager's progress, reports progress to the listener and decides
 * whether to cancel. On success it checks the file size before marking the record uploaded and
 * dropping the task. Stopped or failed transfers delete the partial file.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

class VideoDownloadCallback implements CancellableListener {
    final DownloadManager manager;
    final VideoItem task;
    final File file;
    /**
     * The stored video record for this task, found or inserted in onTotalLength; onSuccess looks
     * it up again if that event never came.
     */
    VideoItem existingTask;

    VideoDownloadCallback(DownloadManager manager, VideoItem task, File localFile) {
        this.manager = manager;
        this.task = task;
        this.file = localFile;
        existingTask = null;
    }

    @Override
    public void onTotalLength(long total) {
        // Records the total size on both the progress and the task; onSuccess later compares the
        // file length against task.fileSize.
        manager.videoProgress.totalBytes = total;
        task.fileSize = total;
        existingTask = manager.service.recordMgr.findByPathChecked(task.localPath, false);
        if (existingTask == null) {
            existingTask = task;
            manager.service.recordMgr.insert(task);
        } else {
            existingTask.fileSize = total;
            manager.service.recordMgr.update(existingTask);
        }
        if(manager.downloadListener!=null) {
            manager.downloadListener.onAlbumAdd(manager.videoProgress);
        }
    }
    
    @Override
    public boolean isCancelled(long currentBytes) {
        // Apart from the recording case below, the transfer is cancelled when videoStopped was set
        // by stopDownload(true), for example through removeDownloadTask for this file.
        manager.videoProgress.doneBytes = currentBytes;
        if(manager.downloadListener!=null) {
            manager.downloadListener.onAlbumRemove(manager.videoProgress);
        }
        // http模式下禁止下载时清空等待队列并取消
        if(manager.downloadSource.devApiType == 1&&manager.downloadSource.recordInfo.running) {
            manager.clearPending();
            return true;
        }
        return manager.videoStopped;
    }

    @Override
    public void onComplete(String message) {
        // The partial file is deleted because downloadVideo would otherwise treat an existing file
        // at this path as already downloaded.
        Logger.warn("DownloadMgr", task.fileName + " download stopped, downSize = " + file.length());
        file.delete();
        if(manager.downloadListener!=null) {
            manager.downloadListener.onAlbumChanged(manager.videoProgress);
        }
    }

    @Override
    public void onError(DownloadException de) {
        // position counts failed attempts. When it reaches 3 the task is removed; before that the
        // item stays at the head of the list and the worker tries it again.
        task.position++;
        if (task.position >= 3) {
            manager.removeDownloadTask(task.fileName);
        }
        Logger.warn("DownloadMgr", task.fileName + " download error, downSize = " + file.length());
        file.delete();
        if(manager.downloadListener!=null) {
            manager.downloadListener.onAlbumSync(manager.videoProgress);
        }
    }

    @Override
    public void onSuccess(String message) {
        // A file under 1000 bytes or shorter than the reported total counts as a failed attempt,
        // so 5000 of 8000 bytes goes to onError, which deletes it. In debug mode the file named by
        // message is copied to errorFile first.
        if(file.length()<1000||file.length()<task.fileSize) {
            if(GlobalConfig.debugMode) {
                String errorDir = GlobalConfig.appRootDir + "/errorFile/";
                FileUtils.createDir(errorDir);
                FileUtils.copyFile(message,errorDir + FileUtils.getFileName(message));
            }
            onError(null);
            return;
        }
        // While a round is pending, this also sets videoStopped through stopForPath for this file
        // name; the next downloadVideo resets it.
        manager.removeDownloadTask(task.fileName);
        if (existingTask == null) {
            existingTask = manager.service.recordMgr.findByPathChecked(task.localPath, false);
            if (existingTask == null) {
                existingTask = task;
                manager.service.recordMgr.insert(task);
            }
        }
        // An uploaded record makes addDownloadTasks leave this path out of later downloads; the
        // video store saves it with update, while the image callback uses updateByPath.
        existingTask.isUploaded = true;
        manager.service.recordMgr.update(existingTask);
        Logger.debug("DownloadMgr", task.fileName + " download finish, downSize = " + file.length());
        if(manager.isValidTask(task)) {
            manager.removeTask(task);
        }
        if(manager.downloadListener!=null) {
            manager.downloadListener.onAlbumUpdate(manager.videoProgress);
        }
    }

}
