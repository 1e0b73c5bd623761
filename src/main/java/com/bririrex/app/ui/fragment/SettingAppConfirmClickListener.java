/*
 * Handles the confirm button. It dismisses the dialog it was built with, then calls resetUi on the
 * settings fragment.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

/**
 * 确认按钮：关闭对话框并执行确认操作
 */
class SettingAppConfirmClickListener implements View.OnClickListener {
    final SettingAppFramgent fragment;
    final MessageCancelDialog dialog;

    SettingAppConfirmClickListener(SettingAppFramgent fragment, MessageCancelDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Runs after the dismiss, so the fragment resets with the dialog already closing.
        this.fragment.resetUi();
    }
}
