/*
 * Forwards album listener callbacks to the fragment's weakHandler as messages. Each message's what
 * code names the event (update 4, remove 1, sync 3, changed 2) and its obj is the FileProgress.
 * Posting through the handler lets the fragment handle events on the handler's thread, not the
 * caller's. Additions are ignored.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class CameraStateForwarder implements AlbumListener {
    final CamerasFragment fragment;

    CameraStateForwarder(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumAdd(FileProgress progress) {
    }

    @Override
    public void onAlbumUpdate(FileProgress progress) {
        this.fragment.weakHandler.sendMessage(this.fragment.weakHandler.obtainMessage(4, progress));
    }

    @Override
    public void onAlbumRemove(FileProgress progress) {
        this.fragment.weakHandler.sendMessage(this.fragment.weakHandler.obtainMessage(1, progress));
    }

    @Override
    public void onAlbumSync(FileProgress progress) {
        this.fragment.weakHandler.sendMessage(this.fragment.weakHandler.obtainMessage(3, progress));
    }

    @Override
    public void onAlbumChanged(FileProgress progress) {
        this.fragment.weakHandler.sendMessage(this.fragment.weakHandler.obtainMessage(2, progress));
    }
}
