/*
 * OK listener of the bottom bar's confirm dialog: it removes the selected downloads through
 * deleteSelectedFiles, then dismisses the dialog.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
  final BottomBarClickListener owner;

  ConfirmDeleteClickListener(BottomBarClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.owner.deleteSelectedFiles();
    owner.owner.confirmDialog.dismiss();
  }

}
