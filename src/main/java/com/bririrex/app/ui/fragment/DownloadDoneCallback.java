/*
 * Runs for each holder that matches a finished download. It moves the file from files to
 * downloadedFiles unless a file with that name is already there, hides the wheel and deselects the
 * file.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class DownloadDoneCallback implements ViewHolderCallback {
  final PlaneAlbumFragment2 owner;

  DownloadDoneCallback(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void updateHolder(ThumbViewHolder view) {
    if (!owner.containsFile(owner.downloadedFiles, view.file)) {
      owner.downloadedFiles.add(view.file);
      owner.files.remove(view.file);
    }
    view.progressWheel.setVisibility(View.GONE);
    owner.selectedFiles.remove(view.file);
    owner.sdkManager.dispatchMessage(1114147, null);
    // An emptied selection ends select mode, which also redraws the grid.
    if (owner.selectedFiles.isEmpty()) {
      owner.exitSelectMode(true);
    } else {
      owner.adapter.notifyDataSetChanged();
    }
  }

}
