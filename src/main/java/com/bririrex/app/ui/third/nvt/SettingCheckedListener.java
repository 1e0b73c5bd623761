/*
 * Forwards a check change to handleMainClick only when it differs from the stored isEventRecord,
 * so setting the switch to the value already stored does nothing; SwitchSettingTask updates that
 * field after success.
 */
package com.bririrex.app.ui.third.nvt;

import android.widget.CompoundButton;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NvtDevSettingActivity activity;

    SettingCheckedListener(NvtDevSettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked != activity.deviceSettings.isEventRecord) {
            activity.handleMainClick(compoundButton);
        }
    }
}
