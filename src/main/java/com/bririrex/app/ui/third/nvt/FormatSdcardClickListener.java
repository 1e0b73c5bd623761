/*
 * Guards an SD card action on the advanced settings fragment. With recording running it first asks
 * for confirmation; otherwise it calls fragment.handleClick with the clicked view at once.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;

class FormatSdcardClickListener implements View.OnClickListener {
    final NvtSettingDeviceAdvancedFragment fragment;

    FormatSdcardClickListener(NvtSettingDeviceAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (fragment.device.recordInfo.running) {
            final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(),"format_sdcard_dlg");
            dialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
            dialog.setMessage(fragment.getString(R.string.dev_backingup_dlgsub_info));
            dialog.confirmRequired = true;
            // v becomes the confirm listener's anchor, so FormatSdcardTask can later call
            // handleClick with this same view once recording has stopped.
            dialog.setConfirmListener(new FormatConfirmClickListener(this, dialog, v));
            dialog.show();
        } else {
            fragment.handleClick(v);
        }
    }
}
