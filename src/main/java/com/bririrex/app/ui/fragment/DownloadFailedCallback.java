/*
 * Runs for each holder that matches a failed download and resets its wheel to the default text and
 * zero progress.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import java.text.MessageFormat;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class DownloadFailedCallback implements ViewHolderCallback {
  final PlaneAlbumFragment2 owner;

  DownloadFailedCallback(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void updateHolder(ThumbViewHolder view) {
    // While a locked video is downloading, the wheel stays visible and no failure toast is shown.
    if (!owner.albumManager.isLockVideoDownloading()) {
      view.progressWheel.setVisibility(View.GONE);
      ToastUtil.showShort(MessageFormat.format(
          owner.getString(R.string.download_name_failed), view.file.fileName));
    }
    view.progressWheel.setText(owner.getString(R.string.wifi_time_default));
    view.progressWheel.setProgress(0);
  }

}
