/*
 * Confirm handler for the SD card dialog built by FormatSdcardClickListener: it closes the dialog,
 * then starts FormatSdcardTask, which reaches the fragment through outer and calls handleClick
 * with anchor.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class FormatConfirmClickListener implements View.OnClickListener {

    final FormatSdcardClickListener outer;
    final ConfirmDialog dialog;
    final View anchor;

    FormatConfirmClickListener(FormatSdcardClickListener outer, ConfirmDialog dialog, View anchor) {
        this.outer = outer;
        this.dialog = dialog;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View var) {
        this.dialog.dismiss();
        SystemUtils.executeTask(new FormatSdcardTask(this));
    }
}
