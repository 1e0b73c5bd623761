/*
 * Confirm handler for the fragment's reset dialog: it closes resetDialog, then starts
 * ResetDeviceTask, which reads the fragment and device through this listener.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;

class ResetDialogClickListener implements View.OnClickListener {
    final NvtSettingDeviceAdvancedFragment fragment;

    ResetDialogClickListener(NvtSettingDeviceAdvancedFragment nvtSettingDeviceAdvancedFragment) {
        this.fragment = nvtSettingDeviceAdvancedFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetDialog.dismiss();
        SystemUtils.executeTask(new ResetDeviceTask(this));
    }
}
