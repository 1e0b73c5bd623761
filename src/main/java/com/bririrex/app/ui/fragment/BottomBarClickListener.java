/*
 * Handles the two delete buttons of the album bottom bar. With files selected, one button hands
 * the selection to deleteSelectedFromDevice at once, and the other opens the confirm dialog, whose
 * OK button runs ConfirmDeleteClickListener.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class BottomBarClickListener implements View.OnClickListener {

  final PlaneAlbumFragment2 owner;

  BottomBarClickListener(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // An empty selection shows a toast and returns, so neither button acts.
    if (owner.selectedFiles.isEmpty()) {
      ToastUtil.showShort(R.string.no_selected_media);
      return;
    }

    switch (v.getId()) {
    case R.id.delete_from_device_btn:
      owner.deleteSelectedFromDevice();
      break;
    case R.id.delete_btn:
      owner.confirmDialog.setContent(owner.getString(R.string.cancle_download));
      owner.confirmDialog.setOkListener(new ConfirmDeleteClickListener(this));
      owner.confirmDialog.show();
      break;
    }
  }
}
