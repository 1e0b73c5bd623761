/*
 * Confirm-button listener for a MessageCancelDialog: it closes the dialog, then starts
 * DeleteTravelTask, which reaches the activity through this listener.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

/**
 * 删除旅途监听器
 */
class DeleteTravelClickListener implements View.OnClickListener {
  final MessageCancelDialog selectDialog;
  final OnroadTravelDetailActivity activity;

  DeleteTravelClickListener(OnroadTravelDetailActivity activity, MessageCancelDialog selectDialog) {
    this.activity = activity;
    this.selectDialog = selectDialog;
  }

  @Override
  public void onClick(View v) {
    // The dialog is dismissed before the task starts, so it is gone whatever the result.
    selectDialog.dismiss();
    SystemUtils.executeTask(new DeleteTravelTask(this));
  }
}
