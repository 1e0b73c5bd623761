/*
 * Copies the option switch state into config.autoDownFileOnWifi, saves it and dispatches message
 * 393474 with the new value. Unlike the sync switch, it changes no visibility.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * Saves the option switch state and dispatches the change.
 */
class SettingAppGeneralSwitchClickListener implements View.OnClickListener {
    final SettingAppGeneralFragment fragment;

    SettingAppGeneralSwitchClickListener(SettingAppGeneralFragment fragment) { this.fragment = fragment; }

    public void onClick(View view) {
        this.fragment.settings.config.autoDownFileOnWifi = this.fragment.optionSwitch.isChecked();
        this.fragment.settings.store.save(this.fragment.settings.config);
        this.fragment.settings.dispatchMessage(393474, Boolean.valueOf(this.fragment.settings.config.autoDownFileOnWifi));
    }
}
