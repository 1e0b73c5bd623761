/*
 * Reacts to album callbacks for files the controller saves or downloads. Only low-resolution files
 * touch the crop controls: updates re-enable thumbnail scrolling and reset the controls, removals
 * show progress, and sync and changed events reset the controls. Each crop-bar change is posted to
 * the controller's uiHandler as a small runnable, and sync and changed events also toast the
 * file's size.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;
import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

class DownloadStatusListener implements AlbumListener {
    final LiveMediaController owner;

    DownloadStatusListener(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void onAlbumAdd(FileProgress status) {}

    @Override
    public void onAlbumUpdate(FileProgress status) {
        if (status.isLowResFile()) {
            // This call runs directly in the callback, unlike the crop reset that is posted after
            // it.
            owner.thumbCoverFlow.setScrollEnable(true);
            owner.uiHandler.post(new CropEnableRunnable(this));
        }
    }

    @Override
    public void onAlbumRemove(FileProgress status) {
        if (status.isLowResFile()) {
            owner.uiHandler.post(new CropProgressRunnable(this, status));
        }
    }

    @Override
    public void onAlbumSync(FileProgress status) {
        ToastUtil.showShort(MessageFormat.format(owner.activity.getString(R.string.save_photo_complete), FileUtils
                .getFileSize(status.filePath)));
        if (status.isLowResFile()) {
            owner.uiHandler.post(new CropFailedRunnable(this));
        }
    }

    @Override
    public void onAlbumChanged(FileProgress status) {
        // The downloaded toast is skipped only when a locked-video download is running and the
        // file is not a photo; every other case shows it with the file size.
        if (!owner.cropController.isLockVideoDownloading() || !status.isNotPhoto()) {
            ToastUtil.showShort(MessageFormat.format(owner.activity.getString(R.string.msg_file_downloaded),
                    FileUtils.getFileSize(status.filePath)));
        }
        if (status.isLowResFile()) {
            owner.uiHandler.post(new CropCompleteRunnable(this));
        }
    }
}
