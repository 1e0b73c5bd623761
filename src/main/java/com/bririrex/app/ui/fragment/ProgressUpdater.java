/*
 * Runs for each holder that matches a downloading file; it shows the wheel and sets the wheel's
 * percent text and angle from the FileProgress.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class ProgressUpdater implements ViewHolderCallback {
  final PlaneAlbumFragment2 owner;
  final FileProgress item;

  ProgressUpdater(PlaneAlbumFragment2 owner, FileProgress item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void updateHolder(ThumbViewHolder view) {
    if (view.progressWheel.getVisibility() != View.VISIBLE) {
      view.progressWheel.setVisibility(View.VISIBLE);
    }
    int progress = item.getProgressPercent();
    // A negative totalBytes shows the default text instead of a percent.
    if (item.totalBytes >=0 ) {
      view.progressWheel.setText(progress + "%");
    } else {
      view.progressWheel.setText(owner.getString(R.string.wifi_time_default));
    }
    // Converts percent to degrees in integer math: 45 gives 45 * 360 / 100 = 162, and 100 gives a
    // full 360.
    view.progressWheel.setProgress(progress * 360 / 100);
  }
}
