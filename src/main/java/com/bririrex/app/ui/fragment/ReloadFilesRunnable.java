/*
 * Posted from onMessage to rebuild the grid. It clears files, refills it from the pending
 * downloads and sorts downloadedFiles by MediaItem's natural order.
 */
package com.bririrex.app.ui.fragment;

import java.util.Collections;

class ReloadFilesRunnable implements Runnable {
  final PlaneAlbumFragment2 owner;

  ReloadFilesRunnable(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.adapter.notifyDataSetInvalidated();
    owner.files.clear();
    try {
      owner.files.addAll(owner.albumManager.getPendingDownloads());
      Collections.sort(owner.downloadedFiles);
    }
    catch (Exception e) {

    }
    owner.adapter.notifyDataSetChanged();
  }
}
