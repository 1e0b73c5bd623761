package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

/**
 * Turns download events into handler messages; the codes must match PlaneAlbumHandler's switch.
 * The sdk reports start as onAlbumAdd, progress as onAlbumRemove, success as onAlbumUpdate,
 * failure as onAlbumSync and a stop as onAlbumChanged.
 */
class DownloadEventListener implements AlbumListener {
  final PlaneAlbumFragment2 owner;

  DownloadEventListener(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void onAlbumAdd(FileProgress item) {

  }

  @Override
  public void onAlbumUpdate(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        4, progress));
  }

  @Override
  public void onAlbumRemove(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        1, progress));
  }

  @Override
  public void onAlbumChanged(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        3, progress));
  }

  @Override
  public void onAlbumSync(FileProgress progress) {
    owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(
        2, progress));
  }
}
