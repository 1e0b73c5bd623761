/*
 * Runs for each holder that matches a stopped download: it hides the wheel, resets it to the
 * default text and zero, and shows a toast with the cancel message and the file name.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import java.text.MessageFormat;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class DownloadStoppedCallback implements ViewHolderCallback {
  final PlaneAlbumFragment2 owner;

  DownloadStoppedCallback(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void updateHolder(ThumbViewHolder view) {
    view.progressWheel.setVisibility(View.GONE);
    view.progressWheel.setText(owner.getString(R.string.wifi_time_default));
    view.progressWheel.setProgress(0);
    ToastUtil.showShort(MessageFormat.format(
        owner.getString(R.string.cancel_name_succeed), view.file.fileName));
  }

}
