package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

/**
 * Turns download events into handler messages; the codes must match PlaneAlbumHandler's switch.
 */
class DownloadEventListener implements AlbumListener {
  final PlaneAlbumFragment2 owner;

  DownloadEventListener(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void onDownloadStart(FileProgress item) {

  }

  @Override
  public void onDownloadDone(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        4, progress));
  }

  @Override
  public void onProgressUpdate(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        1, progress));
  }

  @Override
  public void onDownloadStopped(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        3, progress));
  }

  @Override
  public void onDownloadFailed(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        2, progress));
  }
}
