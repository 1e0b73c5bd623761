/*
 * On each click, copies the alarm switch state into the plane config and saves that config through
 * configHolder.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class SwitchSaveListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    SwitchSaveListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Save to config
        this.activity.configHolder.config.openAlarm = this.activity.switchE.isChecked();
        // Save config to device
        this.activity.configHolder.save(this.activity.configHolder.config);
    }
}
