/*
 * Routes download events and refresh requests for the album fragment. Codes 1 to 4 carry a
 * FileProgress and go to the progress, failed, stopped and done handlers, code 5 redraws the grid,
 * and any other code is ignored.
 */
package com.bririrex.app.ui.fragment;

import android.os.Message;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.ui.widget.WeakHandler;

class PlaneAlbumHandler extends WeakHandler<PlaneAlbumFragment2> {
  final PlaneAlbumFragment2 owner;

  PlaneAlbumHandler(PlaneAlbumFragment2 owner, PlaneAlbumFragment2 view) {
    super(view);
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      owner.updateDownloadProgress((FileProgress) msg.obj);
      break;
    case 2:
      owner.onDownloadFailed((FileProgress) msg.obj);
      break;
    case 3:
      owner.onDownloadStopped((FileProgress) msg.obj);
      break;
    case 4:
      owner.onDownloadDone((FileProgress) msg.obj);
      break;
    case 5:
      owner.adapter.notifyDataSetChanged();
      break;
    }
  }
}
