/*
 * Dismisses the dialog it was built with when the cancel button is clicked; no other state
 * changes.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

/**
 * 取消按钮：仅关闭对话框
 */
class SettingAppCancelClickListener implements View.OnClickListener {
    final SettingAppFramgent fragment;
    final MessageCancelDialog dialog;

    SettingAppCancelClickListener(SettingAppFramgent fragment, MessageCancelDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
